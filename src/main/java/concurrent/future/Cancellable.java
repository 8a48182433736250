package concurrent.future;

/**
 * Interface to represent cancellable objects.
 */
public interface Cancellable {
    /**
     * ResultFuture implements this as cancel(true), returning false if it was already done.
     */
    boolean cancel();
}
