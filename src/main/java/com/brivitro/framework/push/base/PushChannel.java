/*
 * Base for push channels: the constructor keeps the Application behind any given context, and
 * subclasses start registration in init and return whether they did. setAlias is an optional hook
 * that does nothing unless overridden.
 */
package com.brivitro.framework.push.base;

import com.brivitro.framework.push.PushNotificationMessage;

import android.app.Application;
import android.content.Context;

/**
 * 推送渠道基类，各厂商渠道在 init 中完成注册
 */
public abstract class PushChannel {

    protected final Application mApplication;

    protected final boolean isDebug;

    public PushChannel(Context context, boolean isDebug) {
        this.mApplication = (Application) context.getApplicationContext();
        this.isDebug = isDebug;
    }

    /**
     * @return 渠道是否可用并已发起注册
     */
    public abstract boolean init();

    /**
     * 以别名标识当前用户；不支持别名的通道不做任何事
     */
    public void setAlias(String alias, PushNotificationMessage msg) {
    }
}
