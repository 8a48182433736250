// Stand-in for vivo push's OpenClientPushMessageReceiver (com.vivo.push.sdk, not served): a receiver of the
// PushClient.ACTION broadcast that hands the reg id or a message to the matching callback.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object m = intent.getSerializableExtra(PushClient.EXTRA_MESSAGE);
        // A handed-on UPSNotificationMessage counts as clicked though none was shown; vivo's SDK
        // calls onNotificationMessageClicked only when a notification is tapped.
        if (m instanceof UnvarnishedMessage) onTransmissionMessage(context, (UnvarnishedMessage) m);
        else if (m instanceof UPSNotificationMessage) onNotificationMessageClicked(context, (UPSNotificationMessage) m);
        else if (intent.hasExtra(PushClient.EXTRA_REG_ID)) onReceiveRegId(context, intent.getStringExtra(PushClient.EXTRA_REG_ID));
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
