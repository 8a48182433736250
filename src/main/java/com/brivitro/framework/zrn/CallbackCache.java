/*
 * Keeps React Native Callback objects in one shared map keyed by an int position. Code can store,
 * look up or remove a callback by position, or fetch the callback whose key was inserted last. The
 * map keeps insertion order, and findLastCallback relies on that order.
 */
package com.brivitro.framework.zrn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class CallbackCache {

    private static final CallbackCache INSTANCE = new CallbackCache();

    private final LinkedHashMap<Integer, Callback> callbacks;

    private CallbackCache() {
        callbacks = new LinkedHashMap<>();
    }

    public static CallbackCache getInstance() {
        return INSTANCE;
    }

    // 通过反射读取 LinkedHashMap 的 tail 节点，取最后放入的 Callback
    private Callback getTailCallback(LinkedHashMap<Integer, Callback> map) throws NoSuchFieldException, IllegalAccessException {
        Field field = map.getClass().getDeclaredField("tail");
        field.setAccessible(true);
        Map.Entry entry = (Map.Entry) field.get(map);
        return (Callback) entry.getValue();
    }

    public void putCallback(int position, @NonNull Callback callback) {
        // Putting a position that is already present replaces its callback but keeps its original
        // place in the order, so the replacement does not become the last callback.
        callbacks.put(position, callback);
    }

    @Nullable
    public Callback getCallback(int position) {
        return callbacks.get(position);
    }

    @Nullable
    public Callback findLastCallback() {
        // With an empty map, tail is null and the getValue call throws; that exception, like a
        // missing field, is caught here and null is returned.
        try {
            return getTailCallback(callbacks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeCallback(int position) {
        callbacks.remove(position);
    }

}
