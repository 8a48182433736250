// Stand-in for com.facebook.react.bridge.Arguments (react-android 0.72.6, which is on the class
// path): the served class makes maps and arrays backed by the engine's native library
// (WritableNativeMap/WritableNativeArray), which cannot load under Robolectric. This one makes React
// Native's own Java-only JavaOnlyMap/JavaOnlyArray for the same calls; the methods that hand out
// native types (makeNativeMap, makeNativeArray, fromJavaArgs) are left out.
package com.facebook.react.bridge;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Arguments {

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * Any array, such as long[] or Object[], is taken here element by element through pushValue,
     * nested arrays and lists included; the library's fromArray takes only a fixed set of array
     * types and throws IllegalArgumentException for others.
     */
    public static WritableArray fromArray(Object array) {
        WritableArray catalystArray = createArray();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            pushValue(catalystArray, Array.get(array, i));
        }
        return catalystArray;
    }

    public static WritableArray fromList(List list) {
        WritableArray catalystArray = createArray();
        for (Object obj : list) {
            pushValue(catalystArray, obj);
        }
        return catalystArray;
    }

    private static void pushValue(WritableArray array, @Nullable Object obj) {
        if (obj == null) {
            array.pushNull();
        } else if (obj instanceof String) {
            array.pushString((String) obj);
        } else if (obj instanceof Boolean) {
            array.pushBoolean((Boolean) obj);
        } else if (obj instanceof Integer) {
            array.pushInt((Integer) obj);
        } else if (obj instanceof Number) {
            array.pushDouble(((Number) obj).doubleValue());
        } else if (obj instanceof Bundle) {
            array.pushMap(fromBundle((Bundle) obj));
        } else if (obj instanceof List) {
            array.pushArray(fromList((List) obj));
        } else if (obj.getClass().isArray()) {
            array.pushArray(fromArray(obj));
        } else {
            throw new IllegalArgumentException("Unknown value type " + obj.getClass());
        }
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value.getClass().isArray()) {
                map.putArray(key, fromArray(value));
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof List) {
                map.putArray(key, fromList((List) value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return map;
    }

    public static @Nullable ArrayList toList(@Nullable ReadableArray readableArray) {
        if (readableArray == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    double number = readableArray.getDouble(i);
                    if (number == Math.rint(number)) {
                        list.add((int) number);
                    } else {
                        list.add(number);
                    }
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toBundle(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(i)));
                    break;
            }
        }
        return list;
    }

    public static @Nullable Bundle toBundle(@Nullable ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        Bundle bundle = new Bundle();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    bundle.putSerializable(key, toList(readableMap.getArray(key)));
                    break;
            }
        }
        return bundle;
    }
}
