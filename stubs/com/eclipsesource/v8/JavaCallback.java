package com.eclipsesource.v8;

/** Stand-in for J2V8's JavaCallback: a Java method a script calls, returning a value. */
public interface JavaCallback {
    Object invoke(V8Object receiver, V8Array parameters);
}
