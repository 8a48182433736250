/*
 * Runs background jobs in two stages. enqueue puts a task on an unbounded queue, and a consumer
 * loop takes tasks one at a time and hands them to a thread pool; the constructor starts this loop
 * as the pool's first task. The pool keeps two core threads, one of them held by the consumer, and
 * buffers up to 1024 tasks. It adds extra threads when that buffer is full and silently drops
 * anything it rejects.
 */
package com.brivitro.framework.zmas.test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static TaskExecutor INSTANCE = new TaskExecutor();

    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 1, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(1024), new NamedThreadFactory(),
            new DiscardRejectedHandler());


    /**
     * Field initializers run before this body whatever their position in the source, so consumer
     * is already assigned when it is submitted.
     */
    private TaskExecutor() {
        // 启动消费线程，持续从队列取任务交给线程池
        executor.execute(consumer);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true once the task is queued; a null task or an interrupted put returns false.
     */
    public boolean enqueue(Runnable runnable) {
        if (runnable != null) {
            try {
                taskQueue.put(runnable);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reaches only tasks already handed to the pool's buffer, not ones still waiting in taskQueue.
     */
    public boolean remove(Runnable runnable) {
        return executor.remove(runnable);
    }

    /**
     * Tasks already running are not affected.
     */
    public void clearTasks() {
        for (Runnable runnable : executor.getQueue()) {
            remove(runnable);
        }
        taskQueue.clear();
    }

    public Runnable consumer = new Runnable() {
        Runnable task = null;

        @Override
        public void run() {
            while (true) {
                try {
                    task = taskQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                executor.execute(task);
            }
        }
    };


    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread th = new Thread(r, "my-thread-" + threadCounter.getAndIncrement());
            th.interrupt();
            return th;
        }
    }


    static class DiscardRejectedHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }

}
