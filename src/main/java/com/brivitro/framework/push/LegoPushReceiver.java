/*
 * Adapts PushClickHandler's four callbacks onto three abstract methods. Both normal and
 * pass-through messages land in handleMessage, so subclasses cannot tell them apart here.
 */
package com.brivitro.framework.push;

import android.content.Context;

import push.callback.PushClickHandler;

/**
 * 业务推送处理基类：各渠道的送达、点击、透传消息分发到对应的 handle 方法
 */
public abstract class LegoPushReceiver implements PushClickHandler {

    @Override
    public void onNotificationArrived(Context context, PushNotificationMessage message) {
        handleArrivedNotification(context, message);
    }

    @Override
    public void onNotificationOpened(Context context, PushNotificationMessage message) {
        handleOpenedNotification(context, message);
    }

    @Override
    public void onMessage(Context context, PushNotificationMessage message) {
        handleMessage(context, message);
    }

    /**
     * Keeping both message kinds on one method means a subclass handles messages once, whatever
     * channel delivered them.
     */
    @Override
    public void onPassThroughMessage(Context context, PushNotificationMessage message) {
        handleMessage(context, message);
    }

    public abstract void handleArrivedNotification(Context context, PushNotificationMessage message);

    public abstract void handleOpenedNotification(Context context, PushNotificationMessage message);

    public abstract void handleMessage(Context context, PushNotificationMessage message);
}
