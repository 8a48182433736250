/*
 * Shows and hides one full loading dialog for JavaScript. At most one dialog is tracked, and every
 * show replaces it.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zdialog.ui.ZTPProgressBar;
import com.brivitro.framework.zrn.Logger;

public class RNLoading extends LegoRNJavaModule {
    /**
     * The most recently created dialog. hidden dismisses it but keeps the reference.
     */
    private ZTPProgressBar dialog;

    public RNLoading(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "ZRNLoading";
    }

    @ReactMethod
    public void hidden() {
        Logger.log("RNLoading, hidden");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @ReactMethod
    public void show() {
        Logger.log("RNLoading, show");
        if (getCurrentActivity() != null) {
            // Any previous dialog is dismissed first, so repeated show calls do not stack dialogs.
            // With no current Activity, show does nothing and the current dialog stays.
            hidden();
            dialog = ZTPProgressBar.createFull(getCurrentActivity(), null, false);
        }
    }

    @ReactMethod
    public void showTitle(String title) {
        Logger.log("RNLoading, showTitle title=" + title);
        if (getCurrentActivity() != null) {
            hidden();
            dialog = ZTPProgressBar.createFull(getCurrentActivity(), title, false);
        }
    }
}
