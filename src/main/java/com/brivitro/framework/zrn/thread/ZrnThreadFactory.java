/*
 * Creates the worker threads for the task pool. Each thread is named from a pool number shared by
 * all factories and a thread number counted per factory, and the creation is logged. Each runs as
 * a non-daemon thread at normal priority and logs, rather than rethrows, any exception that
 * escapes its task.
 */
package com.brivitro.framework.zrn.thread;

import androidx.annotation.NonNull;

import com.brivitro.framework.zrn.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务线程创建代理方法
 */
public class ZrnThreadFactory implements ThreadFactory {

    /**
     * Counted across every factory in the process, so the first factory names its threads with
     * No.1 and the second with No.2.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public ZrnThreadFactory() {
        SecurityManager s = System.getSecurityManager();
        // Threads join the security manager's group when one is installed, else the group of the
        // thread that builds this factory.
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = "ZRN task pool No." + poolNumber.getAndIncrement() + ", thread No.";
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        String threadName = namePrefix + threadNumber.getAndIncrement();
        Logger.info("Thread production, name is [" + threadName + "]");
        // A stack size of 0 lets the platform choose its default. Daemon status and priority are
        // inherited from the calling thread, hence the resets below.
        Thread t = new Thread(group, r, threadName, 0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        // Only the message is logged; the stack trace is dropped. Tasks given through submit()
        // keep their exception in the Future and never reach this handler.
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.info("Running task appeared exception! Thread [" + t.getName() + "], because [" + e.getMessage()
                    + "]");
            }
        });
        return t;
    }
}
