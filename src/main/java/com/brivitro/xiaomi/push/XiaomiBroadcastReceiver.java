/*
 * Receives Xiaomi push callbacks and forwards them to the handler registered with PushManager.
 * Pass-through messages and arrived notifications are copied into PushNotificationMessage by
 * convertMessage before being handed on, while clicks are only logged. A successful register
 * result stores the returned token in PushManager; other command results are ignored.
 */
package com.brivitro.xiaomi.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.utils.PushUtils;

import java.util.List;

import push.callback.PushClickHandler;

public class XiaomiBroadcastReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        PushLog.log("XiaomiBroadcastReceiver, onReceivePassThroughMessage and message=" + miPushMessage.toString());
        PushNotificationMessage message = convertMessage(miPushMessage);
        // The handler may be unset; then the converted message is dropped after logging.
        PushClickHandler handler = PushManager.getInstance().getPushClickHandler();
        if (handler != null) {
            handler.onPassThroughMessage(context, message);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Clicks are only logged and never reach the click handler.
        PushLog.log("XiaomiBroadcastReceiver, onNotificationMessageClicked and");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        PushLog.log("XiaomiBroadcastReceiver, onNotificationMessageArrived and message=" + miPushMessage.toString());
        // Only notifications whose content passes isLegoTypeOne reach the handler; all others are
        // just logged.
        if (PushUtils.isLegoTypeOne(miPushMessage.getContent())) {
            PushNotificationMessage message = convertMessage(miPushMessage);
            PushClickHandler handler = PushManager.getInstance().getPushClickHandler();
            if (handler != null) {
                handler.onNotificationArrived(context, message);
            }
        }
    }

    /**
     * Copies the SDK message field by field, with the raw content becoming notificationExtras, so
     * handlers never depend on the Xiaomi type.
     */
    private PushNotificationMessage convertMessage(MiPushMessage miPushMessage) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.msgId = miPushMessage.getMessageId();
        message.notificationTitle = miPushMessage.getTitle();
        message.alias = miPushMessage.getAlias();
        message.userAccount = miPushMessage.getUserAccount();
        message.notificationCategory = miPushMessage.getCategory();
        message.notificationId = miPushMessage.getNotifyId();
        message.notificationType = miPushMessage.getNotifyType();
        message.description = miPushMessage.getDescription();
        message.notificationExtras = miPushMessage.getContent();
        return message;
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushLog.log("XiaomiBroadcastReceiver, onReceiveRegisterResult and message=" + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The token is the first command argument, or null when the list is missing or empty.
        String token = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // The token is stored only for a successful register command, so a failed registration
            // leaves any earlier token in PushManager untouched.
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                PushManager.getInstance().setToken(token);
            }
        }
    }

    /**
     * Command results other than registration are ignored.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }
}
