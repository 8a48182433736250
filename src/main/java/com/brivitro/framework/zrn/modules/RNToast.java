/*
 * Shows toasts requested from JavaScript. Each of the three methods logs the message, then posts a
 * Runnable through runOnUiThread so that ZTPToast shows the text with the React application
 * context on the UI thread.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zdialog.ui.ZTPToast;
import com.brivitro.framework.zrn.Logger;

/**
 * RNToast
 */
public class RNToast extends LegoRNJavaModule {

    public RNToast(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void show(String message) {
        Logger.info("RNToast, show message=" + message);
        // React Native calls native module methods off the main thread, so the toast is posted to
        // the UI thread instead of being shown directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZTPToast.showCharSequence(getReactApplicationContext(), message);
            }
        });
    }

    @ReactMethod
    public void showError(String message) {
        Logger.info("RNToast, showError message=" + message);
        // Makes the same ZTPToast call as show, so the message text is the only difference
        // JavaScript can see.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZTPToast.showCharSequence(getReactApplicationContext(), message);
            }
        });
    }

    @ReactMethod
    public void showSuccess(String message) {
        Logger.info("RNToast, showSuccess message=" + message);
        // Also goes through the UI thread; without that, showing a toast from the module thread
        // could fail.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZTPToast.showCharSequence(getReactApplicationContext(), message);
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.toastModuleName;
    }

}
