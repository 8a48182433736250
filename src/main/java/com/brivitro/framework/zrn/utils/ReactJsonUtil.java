/*
 * Converts values between React Native bridge maps and arrays, org.json objects, JSON strings and
 * Android Bundles, and reads typed entries out of a ReadableMap with a fallback. toJsonObject and
 * toJsonArray call each other recursively for nested maps and arrays, and the JSON string helpers
 * wrap them. toWritableMap and toWritableArray do the same in the other direction, and the
 * jsonString entry points parse first. Every Number leaving the bridge goes through isWholeInt so
 * that whole values become ints. Failures are printed and turned into null, an empty container or
 * the caller's default rather than thrown.
 */
package com.brivitro.framework.zrn.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 ReadableMap、ReadableArray 、 JSONObject 转换为 WritableMap
 */
public class ReactJsonUtil {

    /**
     * A missing key gives defaultVal without a read. A present value that getBoolean cannot read
     * as a boolean throws, which is caught and also gives defaultVal.
     */
    public static boolean getBooleanOrDefault(@NonNull ReadableMap source, @NonNull String key, boolean defaultVal) {
        if (source.hasKey(key)) {
            try {
                return source.getBoolean(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Same pattern as getBooleanOrDefault: an absent key, or a value getDouble cannot read, both
     * yield defaultVal.
     */
    public static double getDoubleOrDefault(@NonNull ReadableMap source, @NonNull String key, double defaultVal) {
        if (source.hasKey(key)) {
            try {
                return source.getDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Returns a HashMap built from the nested map. Any exception while reading or converting, such
     * as a value that is not a map, falls back to defaultVal, which may itself be null.
     */
    public static HashMap<String, Object> getMapOrDefault(@NonNull ReadableMap source, @NonNull String key, HashMap<String, Object> defaultVal) {
        if (source.hasKey(key)) {
            try {
                ReadableMap map = source.getMap(key);
                return map.toHashMap();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * As with the other getters, a missing key or a value getInt cannot read returns defaultVal.
     */
    public static int getIntOrDefault(@NonNull ReadableMap source, @NonNull String key, int defaultVal) {
        if (source.hasKey(key)) {
            try {
                return source.getInt(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    @NonNull
    public static String getStringOrEmpty(@NonNull ReadableMap source, @NonNull String key) {
        // Only a null return is replaced, so a stored empty string comes back as is.
        String ret = source.getString(key);
        return ret == null ? "" : ret;
    }

    @Nullable
    public static String getStringOrDefault(@NonNull ReadableMap source, @NonNull String key, @Nullable String defaultVal) {
        String string = source.getString(key);
        // defaultVal replaces only a null result, so a stored empty string is returned instead of
        // defaultVal.
        return string == null ? defaultVal : string;
    }

    /**
     * Whether a JS number is a whole value within the int range, so it can be handed on as an int.
     */
    private static boolean isWholeInt(double value) {
        // Math.rint leaves whole numbers unchanged, so equality means there is no fraction: 3.0
        // passes and 3.5 fails. NaN fails the equality. Infinities and values such as 3e9 fail the
        // range check, so all of these stay doubles.
        return value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }

    @Nullable
    public static Bundle toBundle(@Nullable ReadableMap data) {
        // Null input gives null, not an empty Bundle.
        if (data == null) return null;

        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = data.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // Only Boolean, Number and String entries are copied. Null, Map and Array entries
            // reach default and are left out of the Bundle.
            switch (data.getType(key)) {
                case Boolean:
                    bundle.putBoolean(key, data.getBoolean(key));
                    break;

                case Number:
                    double value = data.getDouble(key);
                    // JS numbers arrive as doubles; whole values in the int range are stored as int
                    // so native readers get an int. For example, 3.0 becomes 3, while 3.5 stays a double.
                    if (isWholeInt(value)) {
                        bundle.putInt(key, (int) value);
                    } else {
                        bundle.putDouble(key, value);
                    }
                    break;

                case String:
                    bundle.putString(key, data.getString(key));
                    break;
                default:
                    break;
            }
        }
        return bundle;
    }

    @Nullable
    public static String toJsonArrayString(@Nullable ReadableArray array) {
        JSONArray data = toJsonArray(array);
        // A null input or a failed conversion arrives here as null and is returned as null, not as
        // the text "null".
        return data != null ? data.toString() : null;
    }

    @Nullable
    public static String toJsonObjectString(@Nullable ReadableMap map) {
        JSONObject data = toJsonObject(map);
        return data != null ? data.toString() : null;
    }

    @Nullable
    public static JSONArray toJsonArray(@Nullable ReadableArray array) {
        if (array == null) return null;
        try {
            JSONArray jsonArray = new JSONArray();
            // Elements are appended in order, and a skipped element shifts later items down. Null
            // entries reach default, so [1, null, 2] becomes [1, 2].
            for (int i = 0; i < array.size(); i++) {
                switch (array.getType(i)) {
                    case Boolean:
                        jsonArray.put(array.getBoolean(i));
                        break;

                    case Number:
                        double value = array.getDouble(i);
                        // Same int narrowing as toBundle, so readers calling get() on the result
                        // receive an Integer for a JS 3 rather than a Double.
                        if (isWholeInt(value)) {
                            jsonArray.put((int) value);
                        } else {
                            // A NaN or infinite double makes put throw JSONException. The catch
                            // below then aborts the whole array and returns null.
                            jsonArray.put(value);
                        }
                        break;

                    case String:
                        jsonArray.put(array.getString(i));
                        break;
                    case Map:
                        // Nested maps and arrays recurse through toJsonObject and toJsonArray. A
                        // nested failure inserts null at this position rather than failing the
                        // parent array.
                        jsonArray.put(toJsonObject(array.getMap(i)));
                        break;
                    case Array:
                        jsonArray.put(toJsonArray(array.getArray(i)));
                        break;
                    default:
                        break;
                }
            }
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static JSONObject toJsonObject(@Nullable ReadableMap data) {
        if (data == null) return null;
        try {
            JSONObject object = new JSONObject();
            ReadableMapKeySetIterator iterator = data.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // Keys follow the iterator's order. Null entries are dropped, so a JS object whose
                // only value is null yields an empty object.
                switch (data.getType(key)) {
                    case Boolean:
                        object.put(key, data.getBoolean(key));
                        break;

                    case Number:
                        double value = data.getDouble(key);
                        if (isWholeInt(value)) {
                            object.put(key, (int) value);
                        } else {
                            // A NaN or infinite value makes put throw, and the catch below then
                            // returns null for the whole object.
                            object.put(key, value);
                        }
                        break;

                    case String:
                        object.put(key, data.getString(key));
                        break;
                    case Map:
                        // If the nested conversion returns null, put with a null value stores
                        // nothing for this key.
                        object.put(key, toJsonObject(data.getMap(key)));
                        break;
                    case Array:
                        object.put(key, toJsonArray(data.getArray(key)));
                    default:
                        break;
                }
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static WritableArray jsonStringToWritableArray(@Nullable String jsonString) {
        // A null string and an unparsable string both yield an empty array, so callers cannot tell
        // them apart from a real [].
        if (jsonString == null) return Arguments.createArray();
        try {
            return toWritableArray(new JSONArray(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Arguments.createArray();
    }

    @NonNull
    public static WritableArray toWritableArray(@Nullable JSONArray array) {
        WritableArray data = Arguments.createArray();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An element that get rejects is printed and skipped, leaving the rest of the
                    // array intact. JSONObject.NULL matches none of the branches below and is
                    // dropped as well.
                    Object item = array.get(i);
                    if (item instanceof String) {
                        data.pushString(String.valueOf(item));
                    } else if (item instanceof Boolean) {
                        data.pushBoolean((Boolean) item);
                    } else if (item instanceof Integer) {
                        data.pushInt((Integer) item);
                    } else if (item instanceof Long) {
                        // The bridge array has no long type, so longs are pushed as doubles.
                        // Values beyond 2^53 therefore lose precision.
                        data.pushDouble((Long) item);
                    } else if (item instanceof Float) {
                        // Going through the string keeps the float's decimal form. For example,
                        // 0.1f widened directly is 0.10000000149011612, while parsing "0.1" gives
                        // 0.1.
                        data.pushDouble(Double.parseDouble(String.valueOf(item)));
                    } else if (item instanceof Double) {
                        data.pushDouble((Double) item);
                    } else if (item instanceof JSONObject) {
                        data.pushMap(toWritableMap((JSONObject) item));
                    } else if (item instanceof JSONArray) {
                        data.pushArray(toWritableArray((JSONArray) item));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    @Nullable
    public static WritableMap copyMap(@Nullable ReadableMap copyFrom) {
        WritableMap ret = null;
        if (copyFrom != null) {
            // Null input gives null. Otherwise merge puts every entry of copyFrom into a newly
            // created map.
            ret = Arguments.createMap();
            ret.merge(copyFrom);
        }
        return ret;
    }

    @NonNull
    public static WritableMap jsonStringToWritableMap(@Nullable String jsonString) {
        // Same rule as jsonStringToWritableArray: null or malformed input yields an empty map
        // rather than null.
        if (jsonString == null) return Arguments.createMap();
        try {
            return toWritableMap(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Arguments.createMap();
    }

    @NonNull
    public static WritableMap toWritableMap(@Nullable JSONObject json) {
        WritableMap data = Arguments.createMap();
        if (json != null) {
            // Each key is converted on its own. A failing get is printed and only that key is
            // skipped. JSONObject.NULL values match no branch and are omitted.
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    Object item = json.get(key);
                    if (item instanceof String) {
                        data.putString(key, String.valueOf(item));
                    } else if (item instanceof Boolean) {
                        data.putBoolean(key, (Boolean) item);
                    } else if (item instanceof Integer) {
                        data.putInt(key, (Integer) item);
                    } else if (item instanceof Long) {
                        // As in toWritableArray, longs are stored as doubles, and the Float branch
                        // below goes through the decimal string for the same reason.
                        data.putDouble(key, (Long) item);
                    } else if (item instanceof Float) {
                        data.putDouble(key, Double.parseDouble(String.valueOf(item)));
                    } else if (item instanceof Double) {
                        data.putDouble(key, (Double) item);
                    } else if (item instanceof JSONObject) {
                        data.putMap(key, toWritableMap((JSONObject) item));
                    } else if (item instanceof JSONArray) {
                        data.putArray(key, toWritableArray((JSONArray) item));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
