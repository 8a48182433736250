/*
 * Plain holder for one log record: LogHub.addLog creates it and fills tag, message, source, detail
 * and level through the setters, and observers read it back through the getters.
 */
package com.brivitro.framework.zmas.log.observer;

/**
 * 日志实体
 */
public class LogEntry {
    private String source;
    private int level;        // 日志级别
    private String tag;
    private String message;
    private String detail;
    /**
     * Set when the object is constructed, so an entry created by LogHub.addLog carries its
     * creation time in milliseconds unless setTime replaces it.
     */
    private long timestamp = System.currentTimeMillis();

    public int getLevel() {
        return level;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
