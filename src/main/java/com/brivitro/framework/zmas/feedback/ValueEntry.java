/*
 * Holds a time value paired with a string; both fields are public and mutable.
 */
package com.brivitro.framework.zmas.feedback;

public class ValueEntry {

    public long time;
    public String value;

    public ValueEntry(long now, String path) {
        time = now;
        value = path;
    }
}
