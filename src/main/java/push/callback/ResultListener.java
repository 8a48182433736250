package push.callback;

/**
 * Listener for push token results.
 */
public interface ResultListener {
    /**
     * Callback delivering a token.
     *
     * @param token the token
     */
    void onToken(String token);

    /**
     * Callback indicating a reset.
     */
    void onReset();
}
