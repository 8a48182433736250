package com.brivitro.mqtt.push;

/**
 * 消息监听器
 */
public interface MessageListener {

    /**
     * 消息到达
     *
     * @param message 消息内容
     */
    void onMessage(String message);

}
