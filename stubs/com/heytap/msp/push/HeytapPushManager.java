// Stand-in for OPPO push's HeytapPushManager (com.heytap.msp.push, not served; no push server here): register
// makes a register id locally (kept in the app's preferences) and answers onRegister(0, id).
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String PREFS = "stub_heytap_push";
    private static Context appContext;

    /**
     * The debug flag is ignored here; in the real SDK it turns on the SDK's logging.
     */
    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The stand-in service is there once init has run. */
    public static boolean isSupportPush() {
        return appContext != null;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("registerId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registerId", id).commit();
        }
        final String registerId = id;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, registerId));
    }

    /** There is no system prompt to show for the stand-in service. */
    public static void requestNotificationPermission() {
    }
}
