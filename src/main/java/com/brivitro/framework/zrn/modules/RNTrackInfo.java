/*
 * Receives tracking calls from JavaScript under the trackInfo module name. beginEvent, endEvent
 * and event only write their arguments to the Logger, and nothing is passed on anywhere else.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

/**
 * 埋点
 */
public class RNTrackInfo extends LegoRNJavaModule {

    public RNTrackInfo(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void beginEvent(String eventId, String name) {
        Logger.info("RNTrackInfo, beginEvent eventId=" + eventId + " name=" + name);
    }

    @ReactMethod
    public void endEvent(String eventId, String name) {
        Logger.info("RNTrackInfo, endEvent eventId=" + eventId + " name=" + name);
    }

    @ReactMethod
    public void event(ReadableMap params) {
        // The params map is turned into a JSON object string only so that it can be logged in one
        // line.
        Logger.info("RNTrackInfo, event params=" + ReactJsonUtil.toJsonObjectString(params));
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.trackInfoModuleName;
    }

}
