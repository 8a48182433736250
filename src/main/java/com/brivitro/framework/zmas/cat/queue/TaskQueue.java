/*
 * Process-wide two-stage task queue. enqueue puts tasks into an unbounded pending queue, and a
 * dispatcher loop on one pool thread takes them one by one and hands them to a fixed pool of 10
 * threads with a 1024-slot work queue. Because the dispatcher never returns, it permanently holds
 * one of the 10 threads, leaving 9 for tasks. Tasks the pool rejects are logged and put back into
 * the pending queue, and clear empties both queues.
 */
package com.brivitro.framework.zmas.cat.queue;

import com.brivitro.framework.zmas.base.util.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {

    private static TaskQueue instance = new TaskQueue();

    public static TaskQueue getInstance() {
        return instance;
    }

    private LinkedBlockingQueue<Runnable> pendingTasks;
    private ThreadPoolExecutor executor;

    public Runnable dispatcher = new Runnable() {
        Runnable current = null;

        @Override
        public void run() {
            while (true) {
                try {
                    // If take() is interrupted, nothing is executed and the loop waits again.
                    current = pendingTasks.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }

                // When all pool threads are busy and the 1024 slots are full, RejectHandler
                // re-enqueues the task, so it waits in the pending queue again instead of being
                // dropped.
                executor.execute(current);
            }
        }
    };

    private TaskQueue() {
        pendingTasks = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(10, 10, 10l, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1024), new NamedThreadFactory(), new RejectHandler());
        // This must come after both queues are assigned, since the dispatcher reads them as soon
        // as it starts.
        executor.execute(dispatcher);
    }

    public boolean enqueue(Runnable r) {
        if (r != null) {
            try {
                pendingTasks.put(r);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * This only removes a task still waiting in the pool's work queue; tasks still pending or
     * already running are untouched.
     */
    public boolean cancel(Runnable r) {
        return executor.remove(r);
    }

    /**
     * 清空任务队列
     */
    public void clear() {
        // The work queue's iterator is weakly consistent, so removing entries during the loop
        // throws no ConcurrentModificationException.
        BlockingQueue<Runnable> queue = executor.getQueue();
        for (Runnable runnable : queue) {
            TaskQueue.this.cancel(runnable);
        }
        this.pendingTasks.clear();
    }

    static class RejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Logger.log("rejected：" + r.toString());
            TaskQueue.getInstance().enqueue(r);
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "my-thread-" + threadCount.getAndIncrement());
            thread.interrupt();
            return thread;
        }
    }

}
