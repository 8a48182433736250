/*
 * Supplies device identity and build strings. getDeviceId prefers ANDROID_ID and otherwise uses a
 * random UUID kept in private SharedPreferences, so later calls return the same value; the other
 * methods format fields of Build.
 */
package com.brivitro.framework.zmas.base.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivitro.framework.zmas.app.AppContext;

import java.util.UUID;

/**
 * 设备信息: 设备标识、厂商型号、系统版本
 */
public class DeviceInfoUtils {

    private static final String PREFS = "zmas_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * ANDROID_ID; without one, a random id kept in preferences so it stays the same on this install.
     */
    public static String getDeviceId() {
        Application app = AppContext.getInstance().getApplication();
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        // The UUID is created only once; apply writes to disk in the background, but the in-memory
        // preferences already hold the new id for the next call.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * 厂商 + 型号，如 "Google Pixel 7"
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Bare release string such as "14"; getSystemVersion returns the same value with "Android " in
     * front.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 设备概要: 厂商、型号、系统版本、SDK
     */
    public static String getDeviceInfo() {
        // For example, manufacturer X, model Y, release 14 and SDK 34 give "X Y, Android 14 (SDK
        // 34)".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }
}
