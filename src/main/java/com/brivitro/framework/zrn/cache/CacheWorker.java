/*
 * Runs posted tasks one at a time, in post order, on one background HandlerThread that starts when
 * the singleton is created. Null tasks are ignored, and quit stops the looper, after which posted
 * tasks no longer run.
 */
package com.brivitro.framework.zrn.cache;

import android.os.Handler;
import android.os.HandlerThread;

class CacheWorker {
    private static final CacheWorker INSTANCE = new CacheWorker();
    private final HandlerThread workThread;
    private final Handler workHandler;

    private CacheWorker() {
        workThread = new HandlerThread("lego_zrn_cache_work_thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public static CacheWorker getInstance() {
        return INSTANCE;
    }

    public void quit() {
        workThread.quit();
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            workHandler.post(runnable);
        }
    }
}
