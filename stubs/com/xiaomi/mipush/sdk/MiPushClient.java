// Stand-in for Xiaomi push's MiPushClient (com.xiaomi.mipush.sdk, not served; no push server here):
// registerPush registers locally (a token kept in the app's preferences) and answers through an ACTION
// broadcast to the app's own package; handOn(...) hands a message given to it on the same way.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "kind";
    static final String EXTRA_MESSAGE = "message";
    static final String KIND_COMMAND = "command";
    public static final String KIND_PASS_THROUGH = "passThrough";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";

    private static final String PREFS = "stub_mipush";

    /**
     * appId and appKey are ignored; Xiaomi's client sends them to its push server, and the reg id
     * comes back from there rather than from a local random UUID.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString("regId", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", token).apply();
        }
        send(context, KIND_COMMAND, new MiPushCommandMessage("register", Collections.singletonList(token), ErrorCode.SUCCESS));
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", null);
    }

    /** Hands a message given to the stand-in to the app; kind is KIND_PASS_THROUGH, KIND_ARRIVED or KIND_CLICKED. */
    public static void handOn(Context context, String kind, MiPushMessage message) {
        send(context, kind, message);
    }

    private static void send(Context context, String kind, Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MESSAGE, message));
    }
}
