/*
 * MQTT push channel. init sets up the MqttManager singleton and installs a listener that parses
 * each raw payload as JSON into a NotificationMessage. dispatchMessage drops ids that have already
 * been seen and records new ones. It then shows a notification, broadcasts to MqttMessageReceiver,
 * or does both, depending on the message's type value.
 */
package com.brivitro.mqtt.push;

import android.app.Application;
import android.content.Intent;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.base.PushChannel;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;
import com.brivitro.framework.tools.JsonUtil;

/**
 * MqttPush, MQTT 推送渠道
 */
public class MqttPush extends PushChannel {

    public MqttPush(Application context, boolean isDebug) {
        super(context, isDebug);
    }

    /**
     * 展示通知消息
     *
     * @param message 消息内容
     */
    private void showNotificationMessage(NotificationMessage message) {
        NotificationHelper.showNotification(mApplication, message);
    }

    /**
     * 处理消息
     *
     * @param message 消息内容
     */
    private void dispatchMessage(NotificationMessage message) {
        // 重复消息不处理
        if (MqttManager.getInstance().isMessageReceived(message.getMsgId())) {
            PushLog.error("MqttPush, notifyMessage called but is repeat message");
            return;
        }
        // 记录消息 msgId 以用于校验重复消息
        MqttManager.getInstance().recordMessageId(message.getMsgId());
        // Types other than "1", "2" and "3" fall to the default branch, so they are neither shown
        // nor broadcast, although their id has already been recorded above.
        String type = String.valueOf(message.getLegoType());
        Intent intent = new Intent(mApplication, MqttMessageReceiver.class);
        // The broadcast targets MqttMessageReceiver explicitly, and the message travels under the
        // key that the receiver reads.
        intent.putExtra("notifyMsg", message);
        switch (type) {
            case "1":
                // 展示消息并通知送达
                showNotificationMessage(message);
                intent.setAction("onNotifyMessageArrived");
                mApplication.sendBroadcast(intent);
                break;
            case "2":
                // 透传消息
                intent.setAction("onMessage");
                mApplication.sendBroadcast(intent);
                break;
            case "3":
                // 仅展示消息
                showNotificationMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean init() {
        PushLog.log("MqttPush, init called");
        MqttManager.getInstance().init(mApplication, isDebug);
        MqttManager.getInstance().setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String message) {
                PushLog.log("MqttPush, onMessageArrived called and message=" + message);
                // A payload that does not parse to an object is logged and dropped. Errors thrown
                // during dispatch are caught, so one bad message does not end the listener call.
                NotificationMessage pushMessage = JsonUtil.fromJson(message, NotificationMessage.class);
                if (pushMessage != null) {
                    try {
                        dispatchMessage(pushMessage);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    PushLog.log("MqttPush, onMessageArrived called but fromJson not a Object");
                }
            }
        });
        return true;
    }
}
