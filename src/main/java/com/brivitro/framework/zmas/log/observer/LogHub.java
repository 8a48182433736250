package com.brivitro.framework.zmas.log.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据中心，负责日志的接收、存储与分发
 */
public class LogHub {

    private static LogHub instance;

    /**
     * Only this hub mutates the list, and every observer receives a snapshot copy of it on each
     * change.
     */
    private final List<LogEntry> logs = new ArrayList<>();
    private final ObserverList dispatcher = new ObserverList();

    /**
     * Double-checked creation without volatile on the field. The lock only guards the first
     * construction.
     */
    public static LogHub getInstance() {
        if (instance == null) {
            synchronized (LogHub.class) {
                if (instance == null) {
                    instance = new LogHub();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一条新的日志
     *
     * @param tag     日志标识
     * @param message 日志内容
     * @param source  日志来源
     * @param detail  详细内容
     * @param level   日志级别
     */
    public synchronized void addLog(String tag, String message, String source, String detail, int level) {
        LogEntry logEntry = new LogEntry();
        logEntry.setTag(tag);
        logEntry.setMessage(message);
        logEntry.setSource(source);
        logEntry.setDetail(detail);
        logEntry.setLevel(level);
        // The observers are notified after the add, so every callback already sees the new entry
        // at the end of the list.
        logs.add(logEntry);
        dispatcher.notifyObservers(new ArrayList<>(logs));
    }

    /**
     * 添加观察者，当前没有观察者时先回调一次现有日志
     */
    public synchronized void addObserver(LogObserver observer) {
        // Only the first observer gets the existing logs replayed. Later observers wait for the
        // next add or clear before their first callback.
        if (dispatcher.isEmpty() && observer != null) {
            observer.onLogsChanged(new ArrayList<>(this.logs));
        }
        // Null is still added, and a later notify would then throw NullPointerException on it.
        dispatcher.addObserver(observer);
    }

    /**
     * 清空所有日志
     */
    public synchronized void clear() {
        // Observers hold their own snapshot, so they see the list empty once the notification arrives.
        logs.clear();
        // 通知观察者日志变化
        dispatcher.notifyObservers(new ArrayList<>(logs));
    }

    /**
     * 移除观察者
     */
    public void removeObserver(LogObserver observer) {
        dispatcher.removeObserver(observer);
    }
}
