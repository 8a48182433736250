package com.brivitro.mqtt.push;

/**
 * 连接丢失监听器
 */
public interface ConnectionLostListener {

    /**
     * 重连
     */
    void reconnect();

}
