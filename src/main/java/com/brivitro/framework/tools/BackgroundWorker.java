/*
 * Runs posted Runnables one at a time, in order, on a single named HandlerThread through a Handler
 * bound to that thread's Looper. The thread starts as soon as create or createDefault returns. If
 * the thread dies from an uncaught exception, a replacement thread and Handler are started, so
 * later posts go to the new Looper.
 */
package com.brivitro.framework.tools;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

public class BackgroundWorker {
    private HandlerThread workerThread;
    private Handler handler;
    private String threadName = "work_queue_thread";

    /**
     * Installed on every thread this worker starts. It prints the error and then replaces
     * workerThread and handler.
     */
    private final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            e.printStackTrace();
            // Locks on this handler object, so two crash callbacks cannot rebuild at the same
            // time.
            synchronized (this){
                if(handler!=null){
                    // Only a thread that is dead or interrupted gets its queue dropped; callbacks
                    // still pending on the old Handler are discarded, not moved to the new one.
                    if(!workerThread.isAlive()||workerThread.isInterrupted()){
                        quit();
                        removeAllCallbacks();
                    }
                }
                // Runs whether or not the check above passed, so every uncaught exception produces
                // a fresh thread.
                startThread();
            }
        }
    };

    private BackgroundWorker(String threadName){
        // A null or empty name keeps the default "work_queue_thread".
        if(!TextUtils.isEmpty(threadName)) {
            this.threadName=threadName;
        }
        startThread();
    }
    public static BackgroundWorker createDefault(){
        return create(null);
    }
    public static BackgroundWorker create(String threadName){
        return new BackgroundWorker(threadName);
    }

    private void startThread(){
        workerThread = new HandlerThread(threadName);
        // Must start before getLooper, which blocks until the thread has prepared its Looper.
        workerThread.start();
        workerThread.setUncaughtExceptionHandler(exceptionHandler);
        handler = new Handler(workerThread.getLooper());
    }

    /**
     * Null Runnables are ignored here and in postDelayed and removeCallback.
     */
    public void post(Runnable r){
        if(r!=null){
            handler.post(r);
        }
    }

    public void postDelayed(Runnable r,long delay){
        if(r!=null){
            handler.postDelayed(r,delay);
        }
    }

    public void quit(){
        // quitSafely, on API 18 and later, lets messages that are already due finish; quit drops
        // everything still queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            workerThread.quitSafely();
        } else {
            workerThread.quit();
        }
    }

    public void removeCallback(Runnable r){
        if(r!=null){
            handler.removeCallbacks(r);
        }
    }
    public void removeAllCallbacks(){
        // A null token removes every pending callback and message from this Handler.
        handler.removeCallbacksAndMessages(null);
    }

}
