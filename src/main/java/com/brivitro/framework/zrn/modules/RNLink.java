/*
 * Opens routes from JavaScript through LegoReactRouter after adding a "closeNumber" query
 * parameter to the URL, with an optional Bundle of native parameters. Both paths do nothing when
 * there is no current Activity. Router callbacks are passed to the protected onOpenSuccess and
 * onOpenFailure hooks, which are empty here and can be overridden by subclasses.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.LegoReactRouter;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.RnUtil;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

public class RNLink extends LegoRNJavaModule {
    public RNLink(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "ZRNLink";
    }

    @ReactMethod
    public void open(final String url) {
        Logger.log("RNLink, open url=" + url);
        // Equivalent to openWithClose with closeNumber 0.
        openWithClose(url, 0);
    }

    @ReactMethod
    public void openWithClose(final String url, int closeNumber) {
        Logger.log("RNLink, open url=" + url + " closeNumber=" + closeNumber);
        // The Activity is only checked for null and is not passed on. Without one, the call
        // returns with no router call and no callback.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The count is always appended, even when it is 0, so a call to open("x") routes to x with
        // closeNumber=0 appended.
        String newUrl = RnUtil.appendQueryParam(url, "closeNumber", String.valueOf(closeNumber));
        LegoReactRouter.getInstance().openWithOption(newUrl, null,
                new LegoReactRouter.OpenCallback() {
                    @Override
                    public void onError(int error, String msg) {
                        // The URL as given by the caller, without the added parameter, is reported
                        // to the hook.
                        onOpenFailure(url, error, msg);
                    }
                    @Override
                    public void onSuccess() {
                        onOpenSuccess();
                    }
                }, "_callbackMethod");
    }

    @ReactMethod
    public void openWithNativeParams(final String url, final ReadableMap nativeParams) {
        Logger.log("RNLink, openWithNativeParams url=" + url
                + " nativeParams=" + ReactJsonUtil.toJsonObjectString(nativeParams));
        openWithNativeParams(url, nativeParams, 0);
    }

    /**
     * Not a bridge method, so JavaScript always reaches it through the two-argument overload with
     * closeNumber 0. Native subclasses can pass a different count.
     */
    public void openWithNativeParams(final String url, final ReadableMap nativeParams, int closeNumber) {
        Logger.log("RNLink, openWithNativeParams url=" + url
                + " nativeParams=" + ReactJsonUtil.toJsonObjectString(nativeParams)
                + " closeNumber=" + closeNumber);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        String newUrl = RnUtil.appendQueryParam(url, "closeNumber", String.valueOf(closeNumber));
        // nativeParams travels as a Bundle beside the URL instead of being encoded into the query
        // string.
        Bundle bundle = ReactJsonUtil.toBundle(nativeParams);
        LegoReactRouter.getInstance().openWithBundle(newUrl, bundle, null,
                new LegoReactRouter.OpenCallback() {
                    @Override
                    public void onError(int error, String msg) {
                        onOpenFailure(url, error, msg);
                    }
                    @Override
                    public void onSuccess() {
                        onOpenSuccess();
                    }
                }, "_callbackMethod");
    }

    /**
     * Hook that runs when the router reports success. It is empty here, so nothing happens unless
     * a subclass overrides it.
     */
    protected void onOpenSuccess() {

    }

    protected void onOpenFailure(String url, int error, String msg) {

    }
}
