/*
 * Lets JavaScript store and read maps in memory under string keys through the shared
 * ReadableMapCache singleton. Data therefore lasts as long as that cache, not as long as one
 * module instance. get replies through a callback, while set and clear reply with nothing.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;
import com.brivitro.framework.zrn.utils.ReadableMapCache;

public class RNMemoryStore extends LegoRNJavaModule {

    public RNMemoryStore(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "ZRNMemoryStore";
    }

    @ReactMethod
    public void clear(String key) {
        Logger.log("RNMemoryStore, clear key=" + key);
        ReadableMapCache.getInstance().remove(key);
    }

    @ReactMethod
    public void get(String key, Callback callback) {
        Logger.log("RNMemoryStore, get key=" + key);
        ReadableMap map = ReadableMapCache.getInstance().get(key);
        // A missing key is reported to JavaScript as null rather than an empty map.
        WritableMap ret = null;
        if (map != null) {
            ret = Arguments.createMap();
            // The cached entries are copied into a new WritableMap, so the cached map itself is
            // never sent over the bridge.
            ret.merge(map);
        }
        callback.invoke(ret);
    }

    @ReactMethod
    public void set(String key, ReadableMap maps) {
        Logger.log("RNMemoryStore, set key=" + key + " data=" + ReactJsonUtil.toJsonObjectString(maps));
        // The ReadableMap received from JavaScript is stored as given, with no copy in this
        // method.
        ReadableMapCache.getInstance().put(key, maps);
    }

}
