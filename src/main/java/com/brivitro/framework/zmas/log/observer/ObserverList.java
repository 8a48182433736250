/*
 * Keeps LogHub's observers in registration order and hands each one the same snapshot list when
 * notifyObservers runs.
 */
package com.brivitro.framework.zmas.log.observer;

import java.util.ArrayList;
import java.util.List;

public class ObserverList {

    protected List<LogObserver> observers = new ArrayList<>();

    /**
     * 添加一个监听者到通知列表中
     *
     * @param observer 监听者
     */
    public void addObserver(LogObserver observer) {
        // Duplicates are not rejected, so an observer added twice is notified twice, and
        // removeObserver drops only one occurrence.
        observers.add(observer);
    }

    /**
     * 判断是否没有监听者
     *
     * @return true 不包含监听者
     */
    public boolean isEmpty() {
        return observers.isEmpty();
    }

    /**
     * 遍历并通知每一个观察者
     */
    public void notifyObservers(List<LogEntry> logEntries) {
        for (LogObserver anObserver : observers)
            anObserver.onLogsChanged(logEntries);
    }

    /**
     * 移除一个监听者
     *
     * @param observer 观察者
     */
    public void removeObserver(LogObserver observer) {
        observers.remove(observer);
    }
}
