package push.callback;

/**
 * Receives status codes and status messages.
 */
public interface StatusListener {
    /**
     * Status code callback.
     *
     * @param preparationStatus status code
     */
    void onStatus(int preparationStatus);

    /**
     * Status message callback.
     *
     * @param message status message
     */
    void onMessage(String message);
}
