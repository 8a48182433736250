package push.callback;

import android.content.Context;

import com.brivitro.framework.push.PushNotificationMessage;

/**
 * Interface to dispatch push notification interactions.
 */
public interface PushClickHandler {
    /**
     * Called when a push notification is clicked.
     * @param context {@link Context}
     * @param notificationMessage Details about push notification
     */
    void onClicked(Context context, PushNotificationMessage notificationMessage);

    /**
     * Called when a push notification has arrived.
     * @param context {@link Context}
     * @param notificationMessage Details about push notification
     */
    void onArrived(Context context, PushNotificationMessage notificationMessage);

    /**
     * Called when a push notification is dismissed.
     * @param context {@link Context}
     * @param notificationMessage Details about push notification
     */
    void onDismissed(Context context, PushNotificationMessage notificationMessage);
}
