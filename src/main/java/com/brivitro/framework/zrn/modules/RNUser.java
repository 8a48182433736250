/*
 * Answers JavaScript's user-info request. get builds a new empty WritableMap and passes it to the
 * callback, so the caller always receives an empty object.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.Logger;

/**
 * 用户信息
 */
public class RNUser extends LegoRNJavaModule {

    public RNUser(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void get(Callback callback) {
        Logger.info("RNUser, get");
        WritableMap data = Arguments.createMap();
        // With a null callback the map is built and then dropped.
        if (callback != null) {
            callback.invoke(data);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.userModuleName;
    }

}
