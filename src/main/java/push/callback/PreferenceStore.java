package push.callback;

/**
 * Interface for storing the token on the device.
 */
public interface PreferenceStore {
    /**
     * Store the token.
     * @param resultToken String containing the token to store
     */
    void store(String resultToken);

    /**
     * Return the stored token.
     * @return Stored token
     */
    String load();

    /**
     * Discard a stored token.
     * @param alias Alias which was used for storing this token
     */
    void discard(String alias);
}
