// Stand-in for the old Tencent AV SDK's AVUILoopProxy (com.tencent.av.sdk, not served): runs a task on the main looper.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVUILoopProxy {
    private static Handler mainHandler;

    public static synchronized void postTaskToMainLooper(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
