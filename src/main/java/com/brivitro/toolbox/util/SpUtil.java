/*
 * Wraps one SharedPreferences file, opened by init under a fixed name in private mode, and saves
 * and reads primitives, strings, string sets, Java-serialized objects stored as Base64 text, and
 * JSON produced by JsonUtil. Every method reads one shared static handle, so init must run first.
 * Before init, writers log an error and do nothing, while readers log and return their default,
 * null or an empty list. Writes go through edit().apply(). The background variants run saveObject
 * on the RxJava io scheduler and can post a callback to the main thread.
 */
package com.brivitro.toolbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SpUtil {

	/**
	 * Fixed name, so every caller in the app shares this single preferences file.
	 */
	private static String preferenceName = "default_preferences";
	/**
	 * Null until init runs; each method checks it before touching the store.
	 */
	private static SharedPreferences sharedPreferences;

	/**
	 * Must run before any other call. Calling it again reopens the same named file.
	 */
	public static void init(Context context){
		sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	public static void saveInt(final String key, int value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// read straight after this sees the new value.
		sharedPreferences.edit().putInt(key, value).apply();
	}

	public static void saveLong(final String key, long value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		sharedPreferences.edit().putLong(key, value).apply();
	}

	/**
	 * Java-serializes value, so it and everything it references must be Serializable, then stores
	 * the bytes as Base64 text that getObject reverses. A failure such as
	 * NotSerializableException, which is an IOException, is printed and nothing is stored, so any
	 * earlier value under the key stays.
	 */
	public static <T> void saveObject(final String key, T value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			// DEFAULT may insert line breaks; getObject decodes with the same flag, so the two
			// must stay matched.
			String UserBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			sharedPreferences.edit().putString(key, UserBase64).apply();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure so both streams are released.
			IoUtil.closeQuietly(oos, baos);
		}
	}

	/**
	 * Read this back with getObjectFromJson, getObjectFromType or, for arrays, getList.
	 */
	public static <T> void saveJson(String key, T value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		String json = JsonUtil.toJson(value);
		sharedPreferences.edit().putString(key, json).apply();
	}

	public static void saveString(final String key, String value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		sharedPreferences.edit().putString(key, value).apply();
	}

	public static void saveStringSet(final String key, Set<String> value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		sharedPreferences.edit().putStringSet(key, value).apply();
	}

	public static void remove(final String key) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		sharedPreferences.edit().remove(key).apply();
	}

	/**
	 * Returns at once and runs saveObject once on the io scheduler. The emitted true is ignored,
	 * and save errors are already caught inside saveObject.
	 */
	public static <T> void saveObjectInBackground(final String key, final T value) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
				saveObject(key, value);
				emitter.onNext(true);
			}
		}).subscribeOn(Schedulers.io()).subscribe();
	}

	/**
	 * Saves off the main thread, then runs runnable on the main thread after saveObject returns.
	 * Because saveObject catches its own failures, runnable also runs when nothing was stored.
	 * runnable must not be null.
	 */
	public static <T> void saveObjectInBackgroundWithCallback(final String key, final T value, final Runnable runnable) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
				saveObject(key, value);
				emitter.onNext(true);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				runnable.run();
			}
		});
	}

	/**
	 * Behaves the same as saveObjectInBackground.
	 */
	public static <T> void saveObjectAsync(final String key, final T value) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
				saveObject(key, value);
				emitter.onNext(true);
			}
		}).subscribeOn(Schedulers.io()).subscribe();
	}

	/**
	 * Behaves the same as saveObjectInBackgroundWithCallback.
	 */
	public static <T> void saveObjectAsyncWithCallback(final String key, final T value, final Runnable runnable) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
				saveObject(key, value);
				emitter.onNext(true);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				runnable.run();
			}
		});
	}

	public static void clearAll() {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		// Removes every key in the shared file, not only keys written through one kind of save.
		sharedPreferences.edit().clear().apply();
	}

	public static boolean contains(String key) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return false;
		}
		return sharedPreferences.contains(key);
	}

	public static Map<String, Object> getAll() {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			// Null here, not an empty map, so callers must check before iterating.
			return null;
		}
		Map<String, Object> map = (Map<String, Object>) sharedPreferences.getAll();
		return map;
	}

	public static Boolean getBoolean(String key) {
		// A missing key reads as false, the same as a stored false.
		return getBooleanWithDefault(key, false);
	}

	public static Boolean getBooleanWithDefault(String key, boolean defaultValue) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return defaultValue;
		}
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public static float getFloat(String key) {
		// -1 doubles as the missing-key default, so a stored -1 and an absent key look alike; use
		// contains to tell them apart. getInt and getLong work the same way.
		return getFloatWithDefault(key, -1);
	}

	public static float getFloatWithDefault(String key, float defaultValue) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return defaultValue;
		}
		return sharedPreferences.getFloat(key, defaultValue);
	}

	public static int getInt(String key) {
		return getIntWithDefault(key, -1);
	}

	public static int getIntWithDefault(String key, int init) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return init;
		}
		return sharedPreferences.getInt(key, init);
	}

	/**
	 * Reads a JSON array written by saveJson and converts it with JsonUtil.toList. When the key is
	 * missing or init has not run, a new empty list is returned instead of null.
	 */
	public static <T> ArrayList<T> getList(String key, Class<T> clazz) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return new ArrayList<T>();
		}
		String json = sharedPreferences.getString(key, null);
		if (json != null) {
			return JsonUtil.toList(clazz, json);
		}
		return new ArrayList<T>();
	}

	public static long getLong(String key) {
		return getLongWithDefault(key, -1L);
	}

	public static long getLongWithDefault(String key, long defaultValue) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return defaultValue;
		}
		return sharedPreferences.getLong(key, defaultValue);
	}

	/**
	 * Reads an object stored by saveObject; returns null when it is missing or cannot be read.
	 */
	public static <T> T getObject(final String key) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return null;
		}
		String personBase64 = sharedPreferences.getString(key, null);
		// Treats a missing key and a stored empty string alike, both giving null.
		if (TextUtils.isEmpty(personBase64)) {
			return null;
		}
		final byte[] userBytes = Base64.decode(personBase64.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		T result = null;
		// Any read failure caught below leaves result null. Corrupt bytes or a class that this
		// build cannot load are both handled this way.
		try {
			bais = new ByteArrayInputStream(userBytes);
			ois = new ObjectInputStream(bais);
			// The cast is unchecked because of erasure, so a wrong T fails with ClassCastException
			// at the caller, not here.
			result = (T) ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(ois, bais);
		}
		return result;
	}

	/**
	 * Null when the key is missing or init has not run; otherwise the result is whatever
	 * JsonUtil.fromJson yields.
	 */
	public static <T> T getObjectFromJson(String key, Class<T> clazz) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return null;
		}
		String json = sharedPreferences.getString(key, null);
		if (json != null) {
			return JsonUtil.fromJson(json, clazz);
		}
		return null;
	}

	/**
	 * Takes a Type rather than a Class so generic targets can be described.
	 */
	public static <T> T getObjectFromType(String key, Type type) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return null;
		}
		String json = sharedPreferences.getString(key, null);
		if (json != null) {
			return JsonUtil.fromJsonByType(json, type);
		}
		return null;
	}

	public static String getString(String key) {
		// A missing key gives null. getStringSet does the same.
		return getStringWithDefault(key, null);
	}

	public static String getStringWithDefault(String key, String init) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return init;
		}
		return sharedPreferences.getString(key, init);
	}

	public static Set<String> getStringSet(String key) {
		return getStringSetWithDefault(key, null);
	}

	public static Set<String> getStringSetWithDefault(String key, Set<String> init) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return init;
		}
		return sharedPreferences.getStringSet(key, init);
	}

	public static void saveBoolean(final String key, boolean value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public static void saveFloat(final String key, float value) {
		if (sharedPreferences == null) {
			LogUtil.e("SpUtil is not initialized,sharePre is null !!!!");
			return;
		}
		sharedPreferences.edit().putFloat(key, value).apply();
	}
}
