/*
 * A two-level key-value cache that keeps each value both in MemoryCache and in the DiskCache from
 * getInstance(). One of the init methods first opens DiskCache on a directory. Each put then
 * writes memory first and disk second, and the lifetime variants pass secondsToLive only to the
 * disk side. Reads try memory and fall back to disk, so a value missing from memory can still come
 * back from its stored copy. The primitive getters treat a zero, false or space from memory as a
 * miss and then accept the disk value only when it has the matching boxed type.
 */
package com.brivitro.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;

import memory.MemoryCache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：缓存帮助类
 */
public class CacheHelper {
    /**
     * 3600; ONE_DAY_SECONDS below is 24 * 3600 = 86400.
     */
    public static final int ONE_HOUR_SECONDS = 60 * 60;
    public static final int ONE_DAY_SECONDS = 24 * ONE_HOUR_SECONDS;
    /**
     * 50 * 1000 * 1000 = 50,000,000, a decimal size that fits in int and widens to the long
     * maxSize.
     */
    public static final int DEFAULT_MAX_SIZE = 50 * 1000 * 1000;
    /**
     * Integer.MAX_VALUE, passed as maxCount by the two default init paths.
     */
    public static final int MAX_COUNT = Integer.MAX_VALUE;

    /**
     * Opens the disk cache in a ZCache folder under the app cache directory, with the default size
     * and count limits.
     */
    public static void initWithContext(Context context) {
        initWithContextAndSize(context, DEFAULT_MAX_SIZE, MAX_COUNT);
    }

    public static void initWithContextAndSize(Context context, long maxSize, int maxCount) {
        initWithDirectory(new File(context.getCacheDir(), "ZCache"), maxSize, maxCount);
    }

    /**
     * The other four init methods all funnel into this call, so the directory and limits given
     * here are the ones DiskCache.open receives.
     */
    public static void initWithDirectory(File path, long maxSize, int maxCount) {
        DiskCache.getInstance().open(path, maxSize, maxCount);
    }

    /**
     * Same defaults as initWithContext, but the folder is path/cacheName, e.g. ("/sdcard/app",
     * "img") opens /sdcard/app/img.
     */
    public static void initWithPathAndName(String path, String cacheName) {
        initWithPathNameAndSize(path, cacheName, DEFAULT_MAX_SIZE, MAX_COUNT);
    }

    public static void initWithPathNameAndSize(String path, String cacheName, long maxSize, int maxCount) {
        initWithDirectory(new File(path, cacheName), maxSize, maxCount);
    }

    /**
     * Memory is checked first; on a miss the disk is asked about seven type tags in turn, and the
     * || chain stops at the first hit, so a key stored under any of them counts.
     */
    public static boolean contains(String key) {
        boolean inMemory = MemoryCache.contains(key);
        return inMemory || DiskCache.getInstance().hasType(key, "String") || DiskCache.getInstance().hasType(key, "Binary") || DiskCache.getInstance().hasType(key, "Bitmap") || DiskCache.getInstance().hasType(key, "Drawable") || DiskCache.getInstance().hasType(key, "Object") || DiskCache.getInstance().hasType(key, "jsonArray") || DiskCache.getInstance().hasType(key, "jsonObject");
    }

    /**
     * Like every put below, this writes the memory level first and then the disk level with the
     * same key and value.
     */
    public static void putBitmap(String key, Bitmap bitmap) {
        MemoryCache.putBitmap(key, bitmap);
        DiskCache.getInstance().putBitmap(key, bitmap);
    }

    /**
     * secondsToLive reaches only the disk write; the memory copy gets no lifetime argument.
     */
    public static void putBitmapWithLifetime(String key, Bitmap bitmap, int secondsToLive) {
        MemoryCache.putBitmap(key, bitmap);
        DiskCache.getInstance().putBitmapWithLifetime(key, bitmap, secondsToLive);
    }

    public static void putBoolean(String key, boolean value) {
        MemoryCache.putBoolean(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static void putBooleanWithLifetime(String key, boolean value, int secondsToLive) {
        MemoryCache.putBoolean(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    public static void putByte(String key, byte value) {
        MemoryCache.putByte(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static void putByteWithLifetime(String key, byte value, int secondsToLive) {
        MemoryCache.putByte(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    public static void putBytes(String key, byte[] value) {
        MemoryCache.putBytes(key, value);
        DiskCache.getInstance().putBytes(key, value);
    }

    public static void putBytesWithLifetime(String key, byte[] value, int secondsToLive) {
        MemoryCache.putBytes(key, value);
        DiskCache.getInstance().putBytesWithLifetime(key, value, secondsToLive);
    }

    public static void putChar(String key, char value) {
        MemoryCache.putChar(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static void putCharWithLifetime(String key, char value, int secondsToLive) {
        MemoryCache.putChar(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    public static void putDouble(String key, double value) {
        MemoryCache.putDouble(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static void putDoubleWithLifetime(String key, double value, int secondsToLive) {
        MemoryCache.putDouble(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    public static void putDrawable(String key, Drawable value) {
        MemoryCache.putDrawable(key, value);
        DiskCache.getInstance().putDrawable(key, value);
    }

    public static void putDrawableWithLifetime(String key, Drawable value, int secondsToLive) {
        MemoryCache.putDrawable(key, value);
        DiskCache.getInstance().putDrawableWithLifetime(key, value, secondsToLive);
    }

    public static void putFloat(String key, float value) {
        MemoryCache.putFloat(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static void putFloatWithLifetime(String key, float value, int secondsToLive) {
        MemoryCache.putFloat(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    /**
     * The int path calls the generic MemoryCache.put, while every other primitive has a typed
     * memory setter.
     */
    public static void putInt(String key, int value) {
        MemoryCache.put(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static void putIntWithLifetime(String key, int value, int secondsToLive) {
        MemoryCache.put(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    public static void putJsonArray(String key, JSONArray jsonArray) {
        MemoryCache.putJsonArray(key, jsonArray);
        DiskCache.getInstance().putJsonArray(key, jsonArray);
    }

    public static void putJsonArrayWithLifetime(String key, JSONArray jsonArray, int secondsToLive) {
        MemoryCache.putJsonArray(key, jsonArray);
        DiskCache.getInstance().putJsonArrayWithLifetime(key, jsonArray, secondsToLive);
    }

    public static void clearAll() {
        MemoryCache.clear();
        DiskCache.getInstance().clear();
    }

    public static void putJsonObject(String key, JSONObject value) {
        MemoryCache.putJsonObject(key, value);
        DiskCache.getInstance().putJsonObject(key, value);
    }

    /**
     * A non-null memory bitmap wins; otherwise whatever the disk returns, null included, is passed
     * through.
     */
    public static Bitmap getBitmap(String key) {
        Bitmap bitmap = MemoryCache.getBitmap(key);
        if (bitmap != null) {
            return bitmap;
        } else {
            return DiskCache.getInstance().getBitmap(key);
        }
    }

    public static void putJsonObjectWithLifetime(String key, JSONObject value, int secondsToLive) {
        MemoryCache.putJsonObject(key, value);
        DiskCache.getInstance().putJsonObjectWithLifetime(key, value, secondsToLive);
    }

    /**
     * Defaults to false when neither level holds a usable Boolean.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putLong(String key, long value) {
        MemoryCache.putLong(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean cached = MemoryCache.getBoolean(key);
        // Only true from memory is returned directly; false cannot be told apart from a miss, so
        // the disk copy decides. E.g. getBoolean(k, true) after putBoolean(k, false) returns false
        // only if the disk object is a Boolean, and true otherwise.
        if (cached) {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Boolean) {
                return (boolean) item;
            }
            return defaultValue;
        }
    }

    public static void putLongWithLifetime(String key, long value, int secondsToLive) {
        MemoryCache.putLong(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    /**
     * Default 0 when nothing usable is found.
     */
    public static byte getByte(String key) {
        return getByte(key, (byte) 0);
    }

    public static void putSerializable(String key, Serializable value) {
        MemoryCache.putSerializable(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static byte getByte(String key, byte defaultValue) {
        byte data = MemoryCache.getByte(key);
        // A 0 from memory counts as a miss, like false in getBoolean, and only a Byte from disk is
        // accepted.
        if (data != 0) {
            return data;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Byte) {
                return (byte) item;
            }
            return defaultValue;
        }
    }

    public static void putSerializableWithLifetime(String key, Serializable value, int secondsToLive) {
        MemoryCache.putSerializable(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    public static byte[] getBytes(String key) {
        return getBytes(key, null);
    }

    public static void putShort(String key, short value) {
        MemoryCache.putShort(key, value);
        DiskCache.getInstance().put(key, value);
    }

    public static byte[] getBytes(String key, byte[] defaultValue) {
        byte[] cached = MemoryCache.getBytes(key);
        // Unlike the primitive getters, null marks the miss here, and the disk byte-array getter
        // is used instead of getObject; defaultValue comes back only when both levels give null.
        if (cached != null) {
            return cached;
        } else {
            byte[] stored = DiskCache.getInstance().getBytes(key);
            return stored != null ? stored : defaultValue;
        }
    }

    public static void putShortWithLifetime(String key, short value, int secondsToLive) {
        MemoryCache.putShort(key, value);
        DiskCache.getInstance().putWithLifetime(key, value, secondsToLive);
    }

    /**
     * The default is a space, which is also the value getChar treats as a memory miss.
     */
    public static char getChar(String key) {
        return getChar(key, ' ');
    }

    public static void putString(String key, String value) {
        MemoryCache.putString(key, value);
        DiskCache.getInstance().putString(key, value);
    }

    public static char getChar(String key, char defaultValue) {
        char cached = MemoryCache.getChar(key);
        // A cached space looks like a miss, so getChar(k) on a stored ' ' still consults disk and
        // falls back to ' ' if that copy is not a Character.
        if (cached != ' ') {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Character) {
                return (char) item;
            }
            return defaultValue;
        }
    }

    public static void putStringWithLifetime(String key, String value, int secondsToLive) {
        MemoryCache.putString(key, value);
        DiskCache.getInstance().putStringWithLifetime(key, value, secondsToLive);
    }

    public static double getDouble(String key) {
        return getDouble(key, 0);
    }

    /**
     * Drops the key from both levels, memory first.
     */
    public static void remove(String key) {
        MemoryCache.remove(key);
        DiskCache.getInstance().remove(key);
    }

    public static double getDouble(String key, double defaultValue) {
        double cached = MemoryCache.getDouble(key);
        // Zero, including -0.0, sends the lookup to disk, where only a Double is accepted, so a
        // value stored with putFloat would not match here.
        if (cached != 0) {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Double) {
                return (double) item;
            }
            return defaultValue;
        }
    }

    /**
     * Same memory-then-disk pass-through as getBitmap; null from both levels yields null.
     */
    public static Drawable getDrawable(String key) {
        Drawable cached = MemoryCache.getDrawable(key);
        if (cached != null) {
            return cached;
        } else {
            return DiskCache.getInstance().getDrawable(key);
        }
    }

    public static float getFloat(String key) {
        // The int literal 0 widens to 0.0f for the default.
        return getFloat(key, 0);
    }

    public static float getFloat(String key, float defaultValue) {
        float cached = MemoryCache.getFloat(key);
        if (cached != 0) {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Float) {
                return (float) item;
            }
            return defaultValue;
        }
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        int cached = MemoryCache.getInt(key);
        // The (int) cast unboxes only after the instanceof Integer check; a Long or Short stored
        // under the key is not accepted and defaultValue is returned.
        if (cached != 0) {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Integer) {
                return (int) item;
            }
            return defaultValue;
        }
    }

    /**
     * Returns the disk result as it is, null included; the JSON getters have no default-value
     * overload.
     */
    public static JSONArray getJsonArray(String key) {
        JSONArray cached = MemoryCache.getJsonArray(key);
        if (cached != null) {
            return cached;
        } else {
            return DiskCache.getInstance().getJsonArray(key);
        }
    }

    public static JSONObject getJsonObject(String key) {
        JSONObject cached = MemoryCache.getJsonObject(key);
        if (cached != null) {
            return cached;
        } else {
            return DiskCache.getInstance().getJsonObject(key);
        }
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        long cached = MemoryCache.getLong(key);
        // A memory 0L falls to disk, where only a Long counts; a value written with putInt is an
        // Integer and yields defaultValue.
        if (cached != 0) {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Long) {
                return (long) item;
            }
            return defaultValue;
        }
    }

    public static <T> T getObject(String key) {
        T cached = (T) MemoryCache.getObject(key);
        // T is erased, so these casts do not fail here; a wrong type surfaces as
        // ClassCastException where the caller assigns the result. A null from memory falls back to
        // disk.
        return cached != null ? cached : (T) DiskCache.getInstance().getObject(key);
    }

    public static short getShort(String key) {
        return getShort(key, (short) 0);
    }

    public static short getShort(String key, short defaultValue) {
        short cached = MemoryCache.getShort(key);
        // Same zero-as-miss rule as the other numeric getters, with a Short check on the disk
        // object.
        if (cached != 0) {
            return cached;
        } else {
            Object item = DiskCache.getInstance().getObject(key);
            if (item instanceof Short) {
                return (short) item;
            }
            return defaultValue;
        }
    }

    public static String getString(String key) {
        // Reads only the disk level and skips MemoryCache, unlike the two-argument overload.
        return DiskCache.getInstance().getString(key);
    }

    public static String getString(String key, String defaultValue) {
        String cached = MemoryCache.getString(key);
        if (cached != null) {
            return cached;
        }
        // Reached only when memory gave null; e.g. getString(k, "none") returns "none" when both
        // levels miss.
        String string = DiskCache.getInstance().getString(key);
        return string != null ? string : defaultValue;
    }
}
