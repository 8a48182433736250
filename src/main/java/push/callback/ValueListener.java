package push.callback;

/**
 * A Listener receiving string values.
 */
public interface ValueListener {

    /**
     * Delivers a single value.
     *
     * @param tagValue   the value
     */
    void onData(String tagValue);

    /**
     * Called without a value, separately from onData.
     */
    void onEnd();
}
