// Stand-in for Xiaomi push's MiPushMessage (com.xiaomi.mipush.sdk, not served): one message handed on.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Unlike Xiaomi's MiPushMessage, this stub has no extra map, topic or pass-through flag.
 */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String title;
    private String description;
    private String content;
    private String alias;
    private String userAccount;
    private String category;
    private int notifyId;
    private int notifyType;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
    public int getNotifyType() { return notifyType; }
    public void setNotifyType(int notifyType) { this.notifyType = notifyType; }

    @Override
    public String toString() {
        return "messageId=" + messageId + ", title=" + title + ", description=" + description + ", content=" + content;
    }
}
