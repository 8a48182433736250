/*
 * Offers static typed put and get methods over the shared MemoryStore singleton, so callers can
 * keep values in memory without handling the store directly. The put methods store each value
 * under its key, boxing primitives into their wrapper types. The get methods cast the stored
 * object back to the requested type. A getter only works when the key was written with the
 * matching put, because the unboxing casts need that exact wrapper type.
 */
package memory;

import cache.store.MemoryStore;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to manage some in-memory stored things.
 */
public class MemoryCache {

	public static void putBoolean(String key, boolean value) {
		// The primitive is autoboxed, so a Boolean is what ends up in the store.
		MemoryStore.getInstance().put(key, value);
	}

	public static void putBitmap(String key, Bitmap value) {
		MemoryStore.getInstance().put(key, value);
	}
	public static boolean contains(String key) {
		return MemoryStore.getInstance().contains(key);
	}
	public static void putString(String key, String value) {
		MemoryStore.getInstance().put(key, value);
	}
	/**
	 * This stores an Integer. Reading the same key with getLong throws ClassCastException, because
	 * an Integer cannot be cast to Long.
	 */
	public static void put(String key, int value) {
		MemoryStore.getInstance().put(key, value);
	}
	public static void putFloat(String key, float value) {
		MemoryStore.getInstance().put(key, value);
	}
	public static void putLong(String key, long value) {
		MemoryStore.getInstance().put(key, value);
	}
	public static void putDouble(String key, double value) {
		MemoryStore.getInstance().put(key, value);
	}
	public static void putChar(String key, char value) {
		MemoryStore.getInstance().put(key, value);
	}
	public static void putBytes(String key, byte[] data) {
		MemoryStore.getInstance().put(key, data);
	}
	public static void putByte(String key, byte data) {
		MemoryStore.getInstance().put(key, data);
	}
		public static void putJsonObject(String key, JSONObject json) {
		MemoryStore.getInstance().put(key, json);
	}
	public static void putJsonArray(String key, JSONArray json) {
		MemoryStore.getInstance().put(key, json);
	}
	public static void putSerializable(String key, Serializable object) {
		MemoryStore.getInstance().put(key, object);
	}

	public static void putShort(String key, short value) {
		MemoryStore.getInstance().put(key, value);
	}

	public static void putDrawable(String key, Drawable drawable) {
		MemoryStore.getInstance().put(key, drawable);
	}

	public static void remove(String key) {
		MemoryStore.getInstance().remove(key);
	}

	public static void clear() {
		MemoryStore.getInstance().clear();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		Object value = MemoryStore.getInstance().get(key);
		// The unboxing cast needs a Boolean under the key. Any other stored type throws
		// ClassCastException instead of falling back to the default.
		return null == value ? defaultValue : (boolean)value;
	}

	public static Bitmap getBitmap(String key) {
		// Returns null when the key is missing. A non-Bitmap value throws ClassCastException.
		return (Bitmap) MemoryStore.getInstance().get(key);
	}
	public static String getString(String key) {
		return getString(key, null);
	}
	public static String getString(String key, String defaultValue) {
		Object value = MemoryStore.getInstance().get(key);
		return null == value ? defaultValue : (String)value;
	}

	public static int getInt(String key) {
		// A stored zero and a missing key both give 0 here, so callers cannot tell them apart.
		return getInt(key, 0);
	}

	// A stored zero is treated like a missing value.
	public static int getInt(String key, int defaultValue) {
		Object value = MemoryStore.getInstance().get(key);
		return (null == value || (int)value == 0) ? defaultValue : (int)value;
	}

	public static float getFloat(String key) {
		return getFloat(key, 0.0f);
	}

	// A stored zero is treated like a missing value.
	public static float getFloat(String key, float defaultValue) {
		Object value = MemoryStore.getInstance().get(key);
		return (null == value || (float)value == 0.0f) ? defaultValue : (float)value;
	}

	public static long getLong(String key) {
		// The int literal widens to a long default of 0L.
		return getLong(key, 0);
	}

	// A stored zero is treated like a missing value.
	public static long getLong(String key, long defaultValue) {
		Object value = MemoryStore.getInstance().get(key);
		return (null == value || (long)value == 0L) ? defaultValue : (long)value;
	}

	public static double getDouble(String key) {
		return getDouble(key, 0.0D);
	}

	// A stored zero is treated like a missing value.
	public static double getDouble(String key, double defaultValue) {
		Object value = MemoryStore.getInstance().get(key);
		return (null == value || (double)value == 0.0D) ? defaultValue : (double)value;
	}

	public static byte[] getBytes(String key) {
		return (byte[]) MemoryStore.getInstance().get(key);
	}
	public static byte getByte(String key) {
		// A missing key means unboxing null, which throws NullPointerException. There is no
		// default overload.
		return (byte) MemoryStore.getInstance().get(key);
	}
	public static JSONObject getJsonObject(String key) {
		return (JSONObject) MemoryStore.getInstance().get(key);
	}
	public static JSONArray getJsonArray(String key) {
		return (JSONArray)MemoryStore.getInstance().get(key);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getObject(String key) {
		// The cast is unchecked, so a type mismatch only shows up as ClassCastException where the
		// caller assigns the result.
		return (T) MemoryStore.getInstance().get(key);
	}

	public static Drawable getDrawable(String key) {
		return (Drawable) MemoryStore.getInstance().get(key);
	}

    public static char getChar(String key) {
        return getChar(key, ' ');
    }

    public static char getChar(String key, char defaultValue) {
        Object object = MemoryStore.getInstance().get(key);
        char result = ' ';
        // Code point 32 is the space character, the same sentinel getChar(key) passes as its
        // default. For example, with ' ' stored and 'x' as the default, the result is 'x'.
        if (object == null || ((char) object == 32)) {
            result = defaultValue;
        } else {
            result = (char) object;
        }
		return result;
    }

    public static short getShort(String key) {
        // Like getByte, an absent key throws NullPointerException when the null is unboxed.
        return (short) MemoryStore.getInstance().get(key);
    }
}
