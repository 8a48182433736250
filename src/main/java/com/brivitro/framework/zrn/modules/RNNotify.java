/*
 * Lets React Native pages subscribe to, publish and unsubscribe from named notifications as the
 * "ZRNNotify" native module. addNotify registers the name together with this module's context in
 * the shared ReactEventSender, and remove takes that same pair out again. post hands the payload
 * to ReactEventSender for delivery. Null or empty names are ignored by all three methods.
 */
package com.brivitro.framework.zrn.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.ReactEventSender;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

public class RNNotify extends LegoRNJavaModule  {

    @Override
    @NonNull
    public String getName() {
        return "ZRNNotify";
    }

    public RNNotify(ReactApplicationContext context) {
        super(context);
    }

    /**
     * 当前页面订阅消息
     */
    @ReactMethod
    public void addNotify(String name) {
        Logger.log("RNNotify, addNotify name=" + name);

        if (!TextUtils.isEmpty(name)) {
            ReactEventSender.getInstance().addReactContext(name, getContext());
        }
    }

    /**
     * 发送通知
     */
    @ReactMethod
    public void post(ReadableMap args) {
        Logger.log("RNNotify, post data=" + ReactJsonUtil.toJsonObjectString(args));
        if (args == null) {
            return;
        }
        String name = ReactJsonUtil.getStringOrEmpty(args, "name");
        if (!TextUtils.isEmpty(name)) {
            ReadableMap paramsMap = args.getMap("params");

            // Delivery happens twice: once to React listeners along with this module's context,
            // and once as a notification keyed only by name. Each call gets the result of its own
            // copyMap on params.
            ReactEventSender.getInstance().notifyReactEventListeners(getContext(), name, ReactJsonUtil.copyMap(paramsMap));

            ReactEventSender.getInstance().postNotify(name, ReactJsonUtil.copyMap(paramsMap));
        }
    }

    @ReactMethod
    public void remove(String name) {
        Logger.log("RNNotify, remove name=" + name);
        if (!TextUtils.isEmpty(name)) {
            ReactEventSender.getInstance().removeReactContext(name, getContext());
        }
    }
}
