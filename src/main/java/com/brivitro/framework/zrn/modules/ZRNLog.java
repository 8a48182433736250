/*
 * Routes JavaScript log messages to LogUtils at error, info or warn level. Each method first
 * writes the message to the local Logger. Then, if there is a current Activity, it casts it to
 * LegoReactActivity to get the app key and sends the message tagged with that key and the fixed
 * source string ZRN.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zrn.LegoReactActivity;
import com.brivitro.framework.zrn.Logger;

import zmas.facade.LogUtils;

/**
 * ZRNLog
 */
public class ZRNLog extends LegoRNJavaModule {

    public ZRNLog(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void logE(String data) {
        Logger.info("ZRNLog, logE data=" + data);
        Activity activity = getCurrentActivity();
        // Without a current Activity the message reaches only the local Logger, because the app
        // key comes from the activity.
        if (activity != null) {
            LogUtils.error(data, ((LegoReactActivity) activity).getAppKey(), "ZRN");
        }
    }

    @ReactMethod
    public void logI(String data) {
        Logger.info("ZRNLog, logI data=" + data);
        Activity activity = getCurrentActivity();
        // Same path as logE; only the LogUtils level differs.
        if (activity != null) {
            LogUtils.info(data, ((LegoReactActivity) activity).getAppKey(), "ZRN");
        }
    }

    @ReactMethod
    public void logW(String data) {
        Logger.info("ZRNLog, logW data=" + data);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            LogUtils.warn(data, ((LegoReactActivity) activity).getAppKey(), "ZRN");
        }
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.logModuleName;
    }

}
