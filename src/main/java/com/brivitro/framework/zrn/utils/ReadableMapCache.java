/*
 * Holds ReadableMap values by string key in one process-wide map, so a value put under a key can
 * be looked up or removed elsewhere later.
 */
package com.brivitro.framework.zrn.utils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class ReadableMapCache {

    private static final ReadableMapCache instance = new ReadableMapCache();
    /**
     * Entries stay until removed, with no size limit or expiry, and a second put under a key
     * replaces the earlier value.
     */
    private final Map<String, ReadableMap> cache;

    private ReadableMapCache() {
        cache = new HashMap<>();
    }

    public static ReadableMapCache getInstance() {
        return instance;
    }

    public void remove(String key) {
        cache.remove(key);
    }

    @Nullable
    public ReadableMap get(String key) {
        // Returns null both for a missing key and for a key stored with a null map.
        return cache.get(key);
    }

    public void put(String key, ReadableMap readableMap) {
        cache.put(key, readableMap);
    }
}
