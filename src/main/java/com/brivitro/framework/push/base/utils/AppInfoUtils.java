package com.brivitro.framework.push.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Process and app-metadata helpers that take an explicit Context.
 */
public class AppInfoUtils {

    /**
     * Returns null when no running process matches this pid, including when getRunningAppProcesses
     * returns an empty list.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Joins ANDROID_ID and Build.SERIAL with no separator. Either part can be null, which then
     * appears as the text "null".
     */
    @Deprecated
    @SuppressLint("HardwareIds")
    public static String getDeviceSerial(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        return androidID + serial;
    }

    /**
     * Reads a string from the application's metadata.
     *
     * @param key the key whose associated value is to be returned
     * @return the string mapped to the given key, or "" if the application info cannot be read
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info =
                    context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            // Throws if the app has no meta-data bundle, because metaData is null then. Only a
            // missing package is caught.
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads an int from the application's metadata as a string.
     *
     * @param key the key whose associated value is to be returned
     * @return the value associated with the given key, "" if the application info cannot be read,
     * or null if reading the value fails
     */
    public static String getMetaDataInt(Context context, String key) {
        // Stays null when the read throws anything other than NameNotFoundException.
        String appKey = null;
        try {
            ApplicationInfo info =
                    context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key reads as 0, so the result is "0" and not null.
            int code = info.metaData.getInt(key);
            appKey = String.valueOf(code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }


}
