/*
 * Static debug logging for the cache. Nothing is emitted unless enabled is true, and each message
 * goes either to the registered LogSink or to logcat under the given tag.
 */
package com.brivitro.framework.zrn.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class RnLogger {

    static boolean enabled = false;
    static final String TAG = "lego-rn";
    static RnCallbacks.LogSink logSink;

    private static Handler mainHandler;

    static void log(String message) {
        if (!enabled) {
            return;
        }
        dispatch(TAG, message);
    }

    static void logWithTag(String tag, String message) {
        if (!enabled) {
            return;
        }
        dispatch(tag, message);
    }

    private static void dispatch(final String tag, final String message) {
        if (logSink != null) {
            // The sink is always invoked on the main thread, directly when already there and
            // otherwise through a lazily created main-looper Handler. Only the message reaches the
            // sink; the tag is used for logcat alone.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                logSink.onMessage(message);
            } else {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        logSink.onMessage(message);
                    }
                });
            }
        } else {
            Log.d(tag, message);
        }
    }

}
