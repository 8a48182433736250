package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Stand-in for J2V8's runtime (the served J2V8 needs the Android engine's native library, which the
 * JVM here cannot load): a Rhino global scope in which scripts run, functions are looked up and
 * called, and Java callbacks are registered.
 */
public class V8 extends V8Object {

    private final V8Locker locker = new V8Locker();

    private V8(Scriptable scope) {
        super(null, scope);
    }

    public static V8 createV8Runtime() {
        Context cx = enter();
        try {
            return new V8(cx.initStandardObjects());
        } finally {
            Context.exit();
        }
    }

    public V8Locker getLocker() {
        return locker;
    }

    public V8Object executeObjectScript(String script) {
        Context cx = enter();
        try {
            Object value = toJava(cx.evaluateString(object, script, "script", 1, null));
            return value instanceof V8Object ? (V8Object) value : new V8Object(this, null);
        } finally {
            Context.exit();
        }
    }

    /**
     * Does nothing here, so the runtime stays usable and isReleased still gives false, unlike
     * J2V8, where release frees the runtime and its native resources.
     */
    public void release() {
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    Scriptable newObject() {
        Context cx = enter();
        try {
            return cx.newObject(object);
        } finally {
            Context.exit();
        }
    }

    Object toJs(Object value) {
        if (value instanceof V8Array) {
            Context cx = enter();
            try {
                Object[] items = ((V8Array) value).items.toArray();
                for (int i = 0; i < items.length; i++) items[i] = toJs(items[i]);
                return cx.newArray(object, items);
            } finally {
                Context.exit();
            }
        }
        if (value instanceof V8Object) return ((V8Object) value).object == null ? Undefined.instance : ((V8Object) value).object;
        return value;
    }

    Object toJava(Object value) {
        if (value == null || value == Undefined.instance || value == Scriptable.NOT_FOUND) return null;
        if (value instanceof CharSequence) return value.toString();
        if (value instanceof Number && !(value instanceof Byte)) {
            return typeOf(value) == INTEGER ? (Object) ((Number) value).intValue() : (Object) ((Number) value).doubleValue();
        }
        if (value instanceof Function) return new V8Function(this, (Function) value);
        if (value instanceof NativeArray) {
            V8Array array = new V8Array(this);
            for (Object item : ((NativeArray) value).toArray()) array.push(toJava(item));
            return array;
        }
        if (value instanceof Scriptable) return new V8Object(this, (Scriptable) value);
        return value;
    }

    /** A JS function that hands its arguments to the Java callback as a V8Array. */
    Function function(JavaCallback callback, JavaVoidCallback voidCallback) {
        return new BaseFunction(object, ScriptableObject.getFunctionPrototype(object)) {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                V8Array parameters = new V8Array(V8.this);
                for (Object arg : args) parameters.push(toJava(arg));
                V8Object receiver = new V8Object(V8.this, thisObj);
                if (voidCallback != null) {
                    voidCallback.invoke(receiver, parameters);
                    return Undefined.instance;
                }
                Object result = callback.invoke(receiver, parameters);
                return result == null ? Undefined.instance : toJs(result);
            }
        };
    }
}
