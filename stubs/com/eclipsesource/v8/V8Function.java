package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/** Stand-in for J2V8's V8Function: calls the Rhino function with the receiver and arguments. */
public class V8Function extends V8Object {

    V8Function(V8 v8, Function function) {
        super(v8, function);
    }

    public Object call(V8Object receiver, V8Array parameters) {
        Context cx = V8.enter();
        try {
            Scriptable self = receiver == null || receiver.object == null ? v8.object : receiver.object;
            Object[] args = new Object[parameters == null ? 0 : parameters.length()];
            for (int i = 0; i < args.length; i++) args[i] = v8.toJs(parameters.get(i));
            return v8.toJava(((Function) object).call(cx, v8.object, self, args));
        } finally {
            Context.exit();
        }
    }
}
