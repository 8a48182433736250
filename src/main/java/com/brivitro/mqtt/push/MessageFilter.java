/*
 * Keeps a bounded, insertion-ordered list of message ids so that the push channel can spot
 * repeats. Every method locks on the list itself, so adds, lookups, removals and clears from
 * different threads never interleave. Lookups scan the list, so they take time in proportion to
 * its size.
 */
package com.brivitro.mqtt.push;

import com.brivitro.framework.push.PushLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息过滤器
 */
public class MessageFilter {

    public static int MAX_SIZE = 250;
    private final List<String> messageIds = new ArrayList<>();

    public MessageFilter() {

    }

    /**
     * 加入一条消息到队列中，若消息已存在就忽略
     *
     * @param messageId 消息UID
     */
    public void add(String messageId) {
        PushLog.log("MessageFilter, add called and messageId=" + messageId);
        synchronized (messageIds) {
            if (!messageIds.contains(messageId)) {
                messageIds.add(messageId);
                // At most MAX_SIZE ids are kept, and the oldest goes first. With 250, the 251st
                // distinct id pushes out the one at index 0. A duplicate id changes nothing, not
                // even its place in the order.
                if (messageIds.size() > MAX_SIZE) {
                    messageIds.remove(0);
                }
            }
        }
    }

    /**
     * 清空队列
     */
    public void clear() {
        PushLog.log("MessageFilter, clear called");
        synchronized (messageIds) {
            messageIds.clear();
        }
    }

    /**
     * 查找某条消息是否在队列中
     *
     * @param messageId 消息UID
     */
    public boolean contains(String messageId) {
        PushLog.log("MessageFilter, contains called and messageId=" + messageId);
        synchronized (messageIds) {
            return messageIds.contains(messageId);
        }
    }

    /**
     * 删除队列中一条消息
     *
     * @param messageId 消息UID
     */
    public void remove(String messageId) {
        PushLog.log("MessageFilter, remove called and messageId=" + messageId);
        synchronized (messageIds) {
            messageIds.remove(messageId);
        }
    }

}
