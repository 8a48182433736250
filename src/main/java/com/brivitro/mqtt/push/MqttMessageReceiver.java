/*
 * Receives the broadcasts created by MqttPush and by notification taps, and turns the parcelled
 * NotificationMessage into a PushNotificationMessage for the app's PushClickHandler. The intent
 * action selects which handler method runs. A tap is also reported as a message event. Nothing
 * happens without an action or a handler, and any exception is swallowed.
 */
package com.brivitro.mqtt.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;

import push.callback.PushClickHandler;

/**
 * Mqtt 消息接收器
 */
public class MqttMessageReceiver extends BroadcastReceiver {

    /**
     * The key matches the "notifyMsg" literal used when MqttPush and NotificationHelper build
     * their intents.
     */
    public static final String EXTRA_NOTIFY_MSG = "notifyMsg";

    private PushNotificationMessage toPushMessage(NotificationMessage message) {
        PushNotificationMessage pushMessage = new PushNotificationMessage();
        pushMessage.msgId = message.getMsgId();
        pushMessage.notificationContent = message.getNotificationContent();
        pushMessage.notificationTitle = message.getNotificationTitle();
        pushMessage.notificationExtras = message.getData();
        return pushMessage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The message is read before the handler check and is used only once an action has
            // matched.
            NotificationMessage message = intent.getParcelableExtra(EXTRA_NOTIFY_MSG);
            PushClickHandler clickHandler = PushManager.getInstance().getPushClickHandler();
            if (clickHandler == null) {
                return;
            }
            switch (action) {
                case "onNotifyMessageOpened": {
                    // Only taps are reported here, with the message id and brand trace id.
                    // Arrivals and pass-through messages are not reported.
                    PushManager.getInstance().reportMessageEvent(message.getMsgId(), message.getBrandTraceId(), 2, "mqtt");
                    clickHandler.onNotificationOpened(context, toPushMessage(message));
                    break;
                }
                case "onNotifyMessageArrived": {
                    clickHandler.onNotificationArrived(context, toPushMessage(message));
                    break;
                }
                case "onMessage": {
                    clickHandler.onMessage(context, toPushMessage(message));
                    break;
                }
                // Any other action is ignored without calling the handler.
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
