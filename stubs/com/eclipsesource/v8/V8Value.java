package com.eclipsesource.v8;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * Stand-in for J2V8's value base class (the served J2V8 runs on the Android engine's native
 * library, which the JVM here cannot load; scripts run on Rhino): the type codes J2V8 reports.
 */
public abstract class V8Value {

    public static final int NULL = 0;
    public static final int UNKNOWN = 0;
    public static final int INTEGER = 1;
    public static final int DOUBLE = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int V8_ARRAY = 5;
    public static final int V8_OBJECT = 6;
    public static final int V8_FUNCTION = 7;
    public static final int BYTE = 9;
    public static final int UNDEFINED = 99;

    protected final V8 v8;

    V8Value(V8 v8) {
        this.v8 = v8 == null ? (V8) this : v8;
    }

    public V8 getRuntime() {
        return v8;
    }

    public boolean isUndefined() {
        return false;
    }

    public boolean isReleased() {
        return false;
    }

    public void close() {
    }

    /**
     * release and close free nothing here, and isReleased always gives false, unlike J2V8, where
     * releasing a value frees its handle and isReleased then gives true.
     */
    public void release() {
    }

    static int typeOf(Object value) {
        if (value == null) return NULL;
        if (value == Undefined.instance || value == Scriptable.NOT_FOUND) return UNDEFINED;
        if (value instanceof CharSequence || value instanceof ConsString) return STRING;
        if (value instanceof Boolean) return BOOLEAN;
        if (value instanceof Byte) return BYTE;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE ? INTEGER : DOUBLE;
        }
        if (value instanceof V8Function || value instanceof Function) return V8_FUNCTION;
        if (value instanceof V8Array || value instanceof NativeArray) return V8_ARRAY;
        return V8_OBJECT;
    }
}
