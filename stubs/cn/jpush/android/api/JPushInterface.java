// Stand-in for JPush's JPushInterface (cn.jpush.android.api, not served; no push server here): init registers
// locally (a registration id kept in the app's preferences, announced by an ACTION_REGISTRATION_ID broadcast to
// the app's own package) and handOn(...) hands a message given to it to the app the same way the service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "stub_jpush";
    private static boolean debugMode;

    /**
     * The flag is stored but nothing in this stub reads it, so unlike the real SDK it turns on no
     * extra logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, getRegistrationID(context));
        send(context, ACTION_REGISTRATION_ID, extras);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /**
     * The sequence is ignored and the alias is only written to the preferences file; nothing is
     * sent to a server and no result callback follows, unlike the real SDK.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    /**
     * Empty here, so no session statistics are recorded for the activity, as the real SDK does
     * with this and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Hands a message given to the stand-in to the app: action is one of the ACTION_ constants. */
    public static void handOn(Context context, String action, Bundle extras) {
        send(context, action, extras);
    }

    private static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
