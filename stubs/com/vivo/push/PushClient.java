// Stand-in for vivo push's PushClient (com.vivo.push, not served; no push server here): turnOnPush registers
// locally (a reg id kept in the app's preferences), answers state 0 and announces the reg id through an ACTION
// broadcast to the app's own package; handOn(...) hands a message given to it on the same way.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.UUID;

public class PushClient {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_REG_ID = "regId";
    private static final String PREFS = "stub_vivo_push";
    private static PushClient instance;

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    /** The stand-in service is always there. */
    public boolean isSupport() {
        // vivo's isSupport answers false on devices where vivo push can't run, which most phones
        // of other makers are.
        return true;
    }

    public void initialize() {
    }

    public void turnOnPush(final IPushActionListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            // The reg id is 32 random hex digits made and kept on the device; vivo's is issued by
            // its push server.
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", regId).commit();
        }
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_REG_ID, regId));
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
    }

    public String getRegId() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", null);
    }

    /** Hands a message given to the stand-in (an UnvarnishedMessage or a UPSNotificationMessage) to the app. */
    public void handOn(Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }
}
