/*
 * Serializable carrier with public fields and no logic; @Keep stops shrinking from renaming the
 * fields, so name-based conversion still finds them.
 */
package com.brivitro.framework.push;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 各推送渠道转换后交给业务的通知消息
 */
@Keep
public class PushNotificationMessage implements Serializable {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public String alias;
    public String userAccount;
    public String notificationCategory;
    public int notificationId;
    public int notificationType;
    public String description;
}
