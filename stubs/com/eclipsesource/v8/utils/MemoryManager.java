package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;

/** Stand-in for J2V8's MemoryManager: Rhino's values are garbage collected, so release only marks it. */
public class MemoryManager {

    private boolean released;

    /**
     * The runtime is ignored and no values are tracked here, unlike J2V8, whose release frees
     * every value created after the manager.
     */
    public MemoryManager(V8 v8) {
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
