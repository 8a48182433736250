/*
 * Read-only bean with no setters or constructor arguments, so its fields are filled only by
 * reflection-based JSON conversion. @Keep holds the field names so that mapping still works after
 * shrinking.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * 小米推送消息，字段名与小米 SDK 的消息一致，以便 JSON 转换
 */
@Keep
public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private String title;
    private String description;
    private String alias;
    private String userAccount;
    private String category;
    private int notifyId;
    private int notifyType;
    /**
     * Null when the source JSON has no extra object, so check it before reading entries.
     */
    private Map<String, String> extra;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getCategory() {
        return category;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
