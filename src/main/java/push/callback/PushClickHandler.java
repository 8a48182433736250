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
    void onNotificationOpened(Context context, PushNotificationMessage notificationMessage);

    /**
     * Called when a push notification has arrived.
     * @param context {@link Context}
     * @param notificationMessage Details about push notification
     */
    void onNotificationArrived(Context context, PushNotificationMessage notificationMessage);

    /**
     * Called when a push message (not shown as a notification) has arrived.
     * @param context {@link Context}
     * @param notificationMessage Details about push notification
     */
    void onMessage(Context context, PushNotificationMessage notificationMessage);

    /**
     * Called when a pass-through message of a vendor channel has arrived.
     * @param context {@link Context}
     * @param notificationMessage Details about push notification
     */
    void onPassThroughMessage(Context context, PushNotificationMessage notificationMessage);
}
