/*
 * Eager singleton wrapping one worker thread, so submitted queries run one at a time in submission
 * order and never overlap.
 */
package com.brivitro.framework.photo.media.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 媒体查询在后台单线程依次执行
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
