package push.callback;

import com.brivitro.framework.push.base.bean.PushMessage;

import java.util.List;

/**
 * Receives a list of {@link PushMessage} entities.
 *
 * A separate method indicates that no message was available
 */
public interface PushMessageListener {
    /**
     * Delivers the messages.
     */
    void onMessages(List<PushMessage> messages);

    /**
     * Signals that no messages are available.
     */
    void onEmpty();
}
