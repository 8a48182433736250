package concurrent.future;

/**
 * Interface to be notified on completion of a future.
 * @param <T> the type of the future.
 */
public interface ResultCallback<T> {
    /**
     * Called when the operation has completed successfully
     */
    void onSuccess(T result);

    /**
     * Called when the operation has been cancelled.
     */
    void cancelled();

    /**
     * Called when the operation has failed with an exception.
     */
    void onFailure(Exception ex);
}
