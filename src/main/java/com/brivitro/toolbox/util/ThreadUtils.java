/*
 * Both methods use one Handler on the main Looper; post always queues, even when called from the
 * main thread.
 */
package com.brivitro.toolbox.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // A thread without a Looper gets null from myLooper, so its runnable is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
