// Stand-in for the old Tencent AV SDK's ThreadManager (com.tencent.avsdk.thread, not in the tree nor served):
// a handler on the main thread and a background pool for posted work.
package com.tencent.avsdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler uiHandler;

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) uiHandler = new Handler(Looper.getMainLooper());
        return uiHandler;
    }

    /** Runs the job on a background thread; priority, listener and the last flag are not used. */
    public static void post(Runnable job, int priority, Object listener, boolean canAutoRetrieve) {
        POOL.execute(job);
    }
}
