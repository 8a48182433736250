package push.callback;

import com.brivitro.framework.push.PushNotificationMessage;

import java.util.List;

/**
 * Receives a list of {@link PushNotificationMessage} entities.
 *
 * A separate method indicates that no message was available
 */
public interface PushMessageListener {
    /**
     * Delivers the messages.
     */
    void onMessages(List<PushNotificationMessage> messages);

    /**
     * Signals that no messages are available.
     */
    void onEmpty();
}
