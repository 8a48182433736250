/*
 * Runs posted tasks one at a time, in posting order, on a single looper thread. The thread starts
 * when the class first loads and is shared through one instance.
 */
package com.brivitro.framework.zrn.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 类功能描述：自定义线程统一入口
 */
public class ZrnWorkThread {

    private final HandlerThread workThread;
    private final Handler handler;
    private static final ZrnWorkThread instance = new ZrnWorkThread();

    private ZrnWorkThread() {
        workThread = new HandlerThread("lego_zrn_work_thread");
        workThread.start();
        handler = new Handler(workThread.getLooper());
    }

    public static ZrnWorkThread getInstance() {
        return instance;
    }

    /**
     * After quit the looper stops and later posts are not run. The thread field is final, so this
     * instance cannot start a new one.
     */
    public void quit() {
        workThread.quit();
    }

    public void post(Runnable runnable) {
        // A null task is ignored instead of being handed to the handler.
        if (runnable == null) {
            return;
        }
        handler.post(runnable);
    }
}
