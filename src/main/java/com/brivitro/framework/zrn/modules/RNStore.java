/*
 * Bridges key-value storage to JavaScript. set turns the ReadableMap into a JSON object string and
 * stores it under the key in the shared RnDataStore singleton. get reads that string back and
 * passes it to the callback as a WritableMap, and clear removes the key.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.RnDataStore;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

/**
 * 存储
 */
public class RNStore extends LegoRNJavaModule {

    public RNStore(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void clear(String key) {
        Logger.info("RNStore, clear key=" + key);
        RnDataStore.getInstance().remove(key);
    }

    @ReactMethod
    public void get(String key, Callback callback) {
        Logger.info("RNStore, get key=" + key);
        // A null callback skips the read entirely, so nothing is fetched from the store.
        if (callback != null) {
            String data = RnDataStore.getInstance().get(key);
            callback.invoke(ReactJsonUtil.jsonStringToWritableMap(data));
        }
    }

    @ReactMethod
    public void set(String key, ReadableMap data) {
        Logger.info("RNStore, set key=" + key + " data=" + ReactJsonUtil.toJsonObjectString(data));
        // Values are kept as JSON strings, which is why get must convert them back into a map
        // before answering JavaScript.
        RnDataStore.getInstance().put(key, ReactJsonUtil.toJsonObjectString(data));
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.storeModuleName;
    }

}
