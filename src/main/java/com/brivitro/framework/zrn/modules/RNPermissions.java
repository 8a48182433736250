/*
 * Bridge module that reports runtime permissions as the strings "granted" or "denied". check reads
 * the current state synchronously through ContextCompat. request needs the current activity and
 * hands the prompt to PermissionHelper on the UI thread, then resolves the promise from its
 * callback.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.PermissionHelper;
import com.brivitro.framework.zrn.Logger;

/**
 * React Native module for runtime permissions: check answers "granted" or "denied" at once,
 * request asks the user first.
 */
public class RNPermissions extends LegoRNJavaModule {

    public RNPermissions(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.permissionsModuleName;
    }

    @ReactMethod
    public void check(String permission, Promise promise) {
        // The permission string is passed as given, for example android.permission.CAMERA.
        // Anything not granted counts as "denied", including a name the platform does not know.
        boolean granted = ContextCompat.checkSelfPermission(getReactApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
        promise.resolve(granted ? "granted" : "denied");
    }

    @ReactMethod
    public void request(final String permission, final Promise promise) {
        Logger.log("RNPermissions, request permission=" + permission);
        // The activity is captured before posting, so the prompt goes to the activity that was
        // current when the call was made.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            // Without an activity no prompt can be shown, so the promise rejects instead of
            // resolving "denied".
            promise.reject("E_NO_ACTIVITY", "no current activity");
            return;
        }
        // Bridge methods run off the UI thread, so the prompt is posted to the UI thread before it
        // touches the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        promise.resolve(isGranted ? "granted" : "denied");
                    }
                }, permission);
            }
        });
    }
}
