/*
 * Turns a scheduled or pooled tick into main-thread work: each run only posts doWork to the main
 * looper, where any Throwable is printed instead of propagated.
 */
package com.brivitro.framework.zmas.test;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadTask implements Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    doWork();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    abstract void doWork() throws Throwable;
}
