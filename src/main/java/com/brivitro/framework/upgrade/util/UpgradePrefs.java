/*
 * Static wrapper over one private SharedPreferences file that holds upgrade settings.
 * getPreferences(context) must run before any other method, because only it creates the cached
 * instance that the getters and setters use. Writes use commit, so they complete synchronously
 * before returning.
 */
package com.brivitro.framework.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 升级配置的SharedPreferences工具类
 *
 */

public class UpgradePrefs {
    public final static String UPGRADE_CONFIG_NAME = "UPGRADE_CONFIG";
    public final static int PREF_MODE = 1;
    public final static String UPLOAD_VERSION_KEY = "UPLOAD_VERSION";

    private static SharedPreferences preferences;

    public static void removeKey(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * Missing keys read as false, -1 and an empty string respectively. isVersionUploaded depends
     * on the string default not being null.
     */
    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(UPGRADE_CONFIG_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
