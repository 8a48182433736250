package com.eclipsesource.v8;

/** Stand-in for J2V8's V8Locker: Rhino runs on any thread, so the lock is only a flag. */
public class V8Locker {

    private volatile boolean locked = true;

    /**
     * Every thread gets the same answer here, unlike J2V8, where hasLock is true only for the
     * thread that holds the lock.
     */
    public boolean hasLock() {
        return locked;
    }

    public void acquire() {
        locked = true;
    }

    public void release() {
        locked = false;
    }
}
