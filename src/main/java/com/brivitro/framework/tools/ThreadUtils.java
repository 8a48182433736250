/*
 * Two static executors: one background thread for execute and a main-looper Handler for
 * runDelayed.
 */
package com.brivitro.framework.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * With one thread, a blocking task holds up every later one, such as push API calls and event
     * reports; a task that throws ends the worker, and the executor starts another.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on a background thread, one task at a time in the order given (MqttManager's
     * disconnect and connect of a reset rely on it).
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs the task on the main thread after the delay.
     */
    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
