// Stand-in for Xiaomi push's PushMessageReceiver (com.xiaomi.mipush.sdk, not served): a receiver of the
// MiPushClient.ACTION broadcast that hands each register answer or message to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Unlike Xiaomi's receiver, which queues each intent for its own service, this stub reads the
     * extras and calls the callbacks straight from onReceive, which runs on the main thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(MiPushClient.EXTRA_KIND);
        if (MiPushClient.KIND_COMMAND.equals(kind)) {
            MiPushCommandMessage m = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
            if ("register".equals(m.getCommand())) onReceiveRegisterResult(context, m);
            onCommandResult(context, m);
            return;
        }
        MiPushMessage m = (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (m == null) return;
        if (MiPushClient.KIND_PASS_THROUGH.equals(kind)) onReceivePassThroughMessage(context, m);
        else if (MiPushClient.KIND_ARRIVED.equals(kind)) onNotificationMessageArrived(context, m);
        else if (MiPushClient.KIND_CLICKED.equals(kind)) onNotificationMessageClicked(context, m);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
