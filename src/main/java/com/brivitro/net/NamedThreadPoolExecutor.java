/*
 * Executor that forwards every task to one ThreadPoolExecutor whose threads are named android_
 * followed by a counter. Tasks wait in an unbounded queue, so while the three core threads are
 * busy, new tasks queue rather than starting extra threads.
 */
package com.brivitro.net;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * 自定义线程池，线程名以 android_ 为前缀
 */
public class NamedThreadPoolExecutor implements Executor {
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 10;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private final BlockingQueue<Runnable> workQueue;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPool;
    public NamedThreadPoolExecutor() {
        workQueue = new LinkedBlockingQueue<>();
        threadFactory = new AndroidThreadFactory();
        // Threads above the core size would idle out after 10 seconds; core threads stay alive
        // because allowCoreThreadTimeOut is never enabled.
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                KEEP_ALIVE_UNIT, workQueue, threadFactory);
    }
    @Override
    public void execute(@NonNull Runnable runnable) {
        threadPool.execute(runnable);
    }

    private static class AndroidThreadFactory implements ThreadFactory {
        /**
         * Starts at 0, so threads are named android_0, android_1 and so on, in creation order.
         */
        private int threadCount = 0;

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "android_" + threadCount++);
        }
    }

}
