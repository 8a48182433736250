/*
 * Receives the vivo push SDK callbacks for notification clicks, the registration id and
 * pass-through messages, and only writes each of them to PushLog. Nothing here stores or forwards
 * the regId or the message content.
 */
package com.brivitro.vivo.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.brivitro.framework.push.PushLog;

public class VivoBroadcastReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        PushLog.log("VivoBroadcastReceiver, onNotificationMessageClicked");
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        // 获取RegId回调
        PushLog.log("VivoBroadcastReceiver, onReceiveRegId regId=" + s);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        PushLog.log("VivoBroadcastReceiver, onTransmissionMessage message=" + unvarnishedMessage.getMessage());
    }
}
