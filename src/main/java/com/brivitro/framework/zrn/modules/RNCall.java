/*
 * Exposes a single callback method to JavaScript under the name ZRNCall, which forwards a map of
 * values from the React screen to the router. When the current activity is a LegoReactActivity, it
 * reads that activity's callback method names and passes the params, through
 * ReactJsonUtil.copyMap, to ZRouter.callBack with the first name. Every failure path only logs at
 * debug level and forwards nothing.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.LegoReactActivity;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;
import com.brivitro.router.ZRouter;

/**
 * React Native module that hands results back to the router caller.
 */
public class RNCall extends LegoRNJavaModule {
    public RNCall(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Passes the params to the first callback method of the current LegoReactActivity.
     *
     * @param params values handed to the callback
     */
    @ReactMethod
    public void callback(ReadableMap params) {
        Logger.debug("RNCall, callback params=" + ReactJsonUtil.toJsonObjectString(params));
        if (getCurrentActivity() != null && params != null) {
            if (getCurrentActivity() instanceof LegoReactActivity) {
                String[] callbacks = ((LegoReactActivity) getCurrentActivity()).getCallbackMethods();
                // Only the first name is used and any further entries are ignored; a null or empty
                // array only logs.
                if (callbacks != null && callbacks.length > 0) {
                    ZRouter.callBack(callbacks[0], ReactJsonUtil.copyMap(params));
                } else {
                    Logger.debug("RNCall, callback getCallbackMethods return null or length is 0");
                }
            } else {
                Logger.debug("RNCall, callback getCurrentActivity is not a LegoReactActivity");
            }
        } else {
            Logger.debug("RNCall, callback params is null or getCurrentActivity return null");
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNCall";
    }
}
