package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for J2V8's V8Object over a Rhino object (null for undefined): keys added, Java methods
 * registered as functions of the object, values read by key.
 */
public class V8Object extends V8Value {

    final Scriptable object;

    public V8Object(V8 v8) {
        this(v8, v8.newObject());
    }

    V8Object(V8 v8, Scriptable object) {
        super(v8);
        this.object = object;
    }

    public V8Object add(String key, V8Value value) {
        object.put(key, object, v8.toJs(value));
        return this;
    }

    public V8Object registerJavaMethod(JavaCallback callback, String jsFunctionName) {
        object.put(jsFunctionName, object, v8.function(callback, null));
        return this;
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String jsFunctionName) {
        object.put(jsFunctionName, object, v8.function(null, callback));
        return this;
    }

    public int getType(String key) {
        return typeOf(object.get(key, object));
    }

    public V8Object getObject(String key) {
        Object value = v8.toJava(object.get(key, object));
        return value instanceof V8Object ? (V8Object) value : new V8Object(v8, null);
    }

    @Override
    public boolean isUndefined() {
        return object == null;
    }
}
