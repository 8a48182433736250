/*
 * Forwards JavaScript tracking calls to TrackUtils. eventTrack and pageTrack read the name and
 * args fields from the ReadableMap and fall back to an empty string and an empty HashMap. Both
 * pass the current Activity along and cast it to LegoReactActivity; pageTrack also passes that
 * activity's app key.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.LegoReactActivity;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

import java.util.HashMap;

import zmas.facade.TrackUtils;

public class ZRNCat extends LegoRNJavaModule {

    public ZRNCat(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void eventTrack(ReadableMap data) {
        Logger.info("ZRNCat, eventTrack params=" + ReactJsonUtil.toJsonObjectString(data));
        Activity activity = getCurrentActivity();
        // With no current Activity the call is logged and then dropped.
        if (activity != null) {
            ((LegoReactActivity) activity).getAppKey();
            // Example: {name:'buy', args:{id:1}} tracks event code 'buy' with args {id=1}. A
            // payload without name tracks an empty event code.
            String eventCode = ReactJsonUtil.getStringOrDefault(data, "name", "");
            ReactJsonUtil.getStringOrDefault(data, "pageName", "");
            HashMap<String, Object> map = ReactJsonUtil.getMapOrDefault(data, "args", new HashMap<String, Object>());
            TrackUtils.trackEvent(activity, eventCode, map);
        }
    }

    @ReactMethod
    public void pageTrack(ReadableMap data) {
        Logger.info("ZRNCat, pageTrack params=" + ReactJsonUtil.toJsonObjectString(data));
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The cast assumes the hosting activity is a LegoReactActivity; any other activity
            // type would throw here.
            String appKey = ((LegoReactActivity) activity).getAppKey();
            String pageCode = ReactJsonUtil.getStringOrDefault(data, "name", "");
            HashMap<String, Object> map = ReactJsonUtil.getMapOrDefault(data, "args", new HashMap<String, Object>());
            TrackUtils.trackPage(activity, pageCode, appKey, map);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.catModuleName;
    }

}
