// Stand-in for com.facebook.react.bridge.NativeModuleCallExceptionHandler of the React Native
// versions before 0.71 (react-android 0.72.6, which is served, names this type JSExceptionHandler):
// the same single method, so a handler of the older name is taken wherever a JSExceptionHandler is.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler extends JSExceptionHandler {

    @Override
    void handleException(Exception e);
}
