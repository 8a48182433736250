package com.brivitro.framework.zmas.log.observer;

import java.util.List;

/**
 * Receives a snapshot of LogHub's list rather than the live list, so an observer that keeps the
 * reference does not see later adds and clears.
 */
public abstract class LogObserver {

    /**
     * 日志数据变化回调
     *
     * @param logs 最新的日志列表
     */
    public abstract void onLogsChanged(List<LogEntry> logs);
}
