/*
 * Wraps one private SharedPreferences file chosen by name. Reads return null for missing keys, and
 * apply updates memory at once and writes to disk in the background.
 */
package com.brivitro.framework.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SharedPreferences 文件保存字符串
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
