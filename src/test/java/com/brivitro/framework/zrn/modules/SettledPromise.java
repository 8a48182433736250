/*
 * Implements the React Native Promise so module tests can wait on a call's outcome. resolve stores
 * the given value as it is. Every reject overload forwards its arguments to the four-argument
 * form, which stores a single string: "rejected: " followed by the code, message and throwable,
 * with any missing part shown as null. Tests poll value until it is non-null, so either outcome
 * ends their wait.
 */
package com.brivitro.framework.zrn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** The page's side of a module call's promise: keeps what it was resolved with, or "rejected: ...". */
class SettledPromise implements Promise {

    /**
     * Volatile because a module may settle the promise on a background thread while the test
     * thread polls it.
     */
    volatile Object value;

    @Override
    public void resolve(Object value) {
        // Resolving with null leaves value null, so a waiting test keeps polling until its
        // timeout.
        this.value = value;
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        // Even a rejection with no arguments gives a non-null string, for example "rejected: null
        // null null".
        value = "rejected: " + code + " " + message + " " + throwable;
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, null, throwable, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        reject(code, message, throwable, null);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, null, throwable, null);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        reject(null, null, throwable, userInfo);
    }

    @Override
    public void reject(String code, WritableMap userInfo) {
        reject(code, null, null, userInfo);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        reject(code, null, throwable, userInfo);
    }

    @Override
    public void reject(String code, String message, WritableMap userInfo) {
        reject(code, message, null, userInfo);
    }

    @Override
    public void reject(String message) {
        reject(null, message, null, null);
    }
}
