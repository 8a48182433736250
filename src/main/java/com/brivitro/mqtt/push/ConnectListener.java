package com.brivitro.mqtt.push;

import androidx.annotation.Nullable;

/**
 * 连接监听器
 */
public interface ConnectListener {

    /**
     * 连接成功
     *
     * @param isReconnect true 表示此前已处于连接状态
     */
    void onSuccess(boolean isReconnect);

    /**
     * 连接异常
     *
     * @param message 异常信息
     */
    void onFailure(@Nullable String message);

}
