/*
 * Provides one process-wide, fixed-size pool that runs background tasks on threads from
 * ZrnThreadFactory. It has a bounded queue of 64 and a handler that logs and drops tasks the pool
 * cannot take. The instance is built lazily on the first getInstance call.
 */
package com.brivitro.framework.zrn.thread;

import com.brivitro.framework.zrn.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 类功能描述：自定义线程池
 */
public class ZrnThreadPool extends ThreadPoolExecutor {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum sizes are equal, so the pool is fixed. With 4 processors it keeps 5
     * threads, and once all 5 are busy and 64 tasks wait, the next task is rejected.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = corePoolSize;
    /**
     * Applies only to threads beyond the core size, and none exist here because the maximum equals
     * the core.
     */
    private static final long keepAliveSeconds = 30L;

    private static ZrnThreadPool instance;

    private ZrnThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // The rejected task is neither run nor reported to the caller, so execute()
                    // returns normally.
                    Logger.warn("Task rejected, too many task!");
                }
            });
    }

    public static ZrnThreadPool getInstance() {
        if (instance == null) {
            synchronized (ZrnThreadPool.class) {
                if (instance == null) {
                    instance = new ZrnThreadPool(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                        new ArrayBlockingQueue<Runnable>(64), new ZrnThreadFactory());
                }
            }
        }
        return instance;
    }
}
