/*
 * Picks, once at class load, how queued work runs, and shares that choice as a singleton. Where
 * android.os.Build loads and reports a non-zero SDK level, the instance is a subclass whose
 * executor posts each Runnable to the main looper. Otherwise tasks go to a cached thread pool.
 * execute asks createExecutor for an executor on every call.
 */
package com.brivitro.framework.network.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {


    private static final TaskExecutor instance = createInstance();

    private static TaskExecutor createInstance() {
        // Android 环境下切换到主线程执行
        try {
            // Off Android this lookup throws ClassNotFoundException, and the catch then returns
            // the plain thread-pool executor.
            Class.forName("android.os.Build");
            // A zero SDK level is treated like a non-Android runtime.
            if (Build.VERSION.SDK_INT != 0) {
                return new MainThreadExecutor();
            }
            return new TaskExecutor();
        } catch (ClassNotFoundException e) {
            return new TaskExecutor();
        }
    }


    public static TaskExecutor getInstance() {
        return instance;
    }

    public Executor createExecutor() {
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        createExecutor().execute(runnable);
    }

    static class MainThreadExecutor extends TaskExecutor {
        @Override
        public Executor createExecutor() {
            return new HandlerExecutor();
        }

        static class HandlerExecutor implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        }
    }

}
