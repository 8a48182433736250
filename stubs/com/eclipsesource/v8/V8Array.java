package com.eclipsesource.v8;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for J2V8's V8Array: the arguments of a call, kept as Java values (strings, numbers,
 * booleans, objects) and handed to Rhino when the call is made.
 */
public class V8Array extends V8Object {

    final List<Object> items = new ArrayList<>();

    public V8Array(V8 v8) {
        super(v8, null);
    }

    public V8Array push(Object value) {
        items.add(value);
        return this;
    }

    public int length() {
        return items.size();
    }

    public int getType(int index) {
        return typeOf(items.get(index));
    }

    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public boolean isUndefined() {
        return false;
    }
}
