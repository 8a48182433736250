/*
 * Keeps one outcome, a value, a failure or a cancellation, and hands it to callers blocked in get
 * and to an optional callback. The methods complete, fail and cancel each try to flip done under
 * the object's monitor, and only the first call succeeds. That call notifies waiting get calls and
 * then invokes the matching callback method outside the lock. Both get methods wait on the same
 * monitor and report the stored outcome through resultOrThrow.
 */
package concurrent.future;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.util.Args;

/**
 * Basic implementation of the Future interface.
 * @param <T> 需要返回结果的类型
 */
public class ResultFuture<T> implements Future<T>, Cancellable {
    /**
     * Set exactly once, by whichever of complete, fail or cancel gets there first. It is volatile
     * so that isDone can read it without taking the lock.
     */
    private volatile boolean done;
    private volatile boolean cancelled;
    private volatile T result;
    private volatile Exception exception;
    /**
     * May be null, in which case no notification happens.
     */
    private final ResultCallback<T> callback;

    public ResultFuture(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Returns the result, or throws if the future failed or was cancelled.
     * @throws ExecutionException if the future completed with an exception
     */
    private T resultOrThrow() throws ExecutionException {
        // Only one transition ever succeeds, so at most one of exception and cancelled is set. A
        // future completed with null hands back null here.
        if (this.exception != null) {
            throw new ExecutionException(this.exception);
        }
        if (this.cancelled) {
            throw new CancellationException();
        }
        return this.result;
    }

    /**
     * 以正常的结果完成future。此后所有的get方法将返回这个结果。
     * {@link ResultCallback#onSuccess(Object)} 也会被调用。
     * @return 若future此前已完成则返回false
     */
    public boolean complete(T result) {
        synchronized(this) {
            if (this.done) {
                return false;
            }
            this.done = true;
            this.result = result;
            // Wakes every thread blocked in either get method. They then see done and return or
            // throw.
            notifyAll();
        }

        // The callback runs after the monitor is released, so a slow listener doesn't block get
        // callers from reading the outcome.
        ResultCallback<T> listener = callback;
        if (listener != null) {
            listener.onSuccess(result);
        }
        return true;
    }

    /**
     * Notifies the Future, that an exception occured. Forces all future calls
     * of the {@link #get()}- or {@link #get(long, TimeUnit)}-method will
     * throw an {@link ExecutionException} and calls {@link ResultCallback#onFailure(Exception)}
     * @return false if the future was already done
     */
    public boolean fail(Exception exception) {
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            this.exception = exception;
            notifyAll();
        }

        final ResultCallback<T> listener = this.callback;
        if (listener != null) {
            listener.onFailure(exception);
        }
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized(this) {
            if (this.done) {
                return false;
            }
            this.done = true;
            this.cancelled = true;
            notifyAll();
        }

        ResultCallback<T> listener = callback;
        if (listener != null) {
            listener.cancelled();
        }
        return true;
    }

    @Override
    public synchronized T get() throws InterruptedException, ExecutionException {
        // The loop rechecks done after each wakeup, because wait can return spuriously.
        while (!this.done) {
            wait();
        }
        return resultOrThrow();
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    @Override
    public synchronized T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        Args.notNull(unit, "Time unit");

        long msecs = unit.toMillis(timeout);
        // A non-positive timeout skips reading the clock. If the future is not yet done, it fails
        // at once with TimeoutException.
        long startTime = (msecs <= 0) ? 0 : System.currentTimeMillis();
        long waitTime = msecs;

        if (this.done) {
            return resultOrThrow();
        } else if (waitTime <= 0) {
            throw new TimeoutException();
        } else {
            for (;;) {
                wait(waitTime);
                if (this.done) {
                    return resultOrThrow();
                } else {
                    // The remaining time is recomputed from the original budget after each wakeup.
                    // For example, with a 500 ms timeout and a wakeup 200 ms in while not done,
                    // the next wait is 300 ms.
                    waitTime = msecs - (System.currentTimeMillis() - startTime);
                    if (waitTime <= 0) {
                        throw new TimeoutException();
                    }
                }
            }
        }
    }

    @Override
    public boolean cancel() {
        return cancel(true);
    }
}
