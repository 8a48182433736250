/*
 * Compares the installed version name and code with the pair that refreshCache last wrote to
 * private preferences. isNewInstall keeps returning true until refreshCache records the current
 * values, so callers check first and refresh after handling the new version.
 */
package com.brivitro.framework.zrn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.brivitro.framework.zrn.react.LegoReactConstants;

/**
 * Tells a new install or update apart from a plain start, by the version last recorded.
 */
public class RnCacheUtils {

    public static boolean isNewInstall(@NonNull Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            // Without package info the answer leans towards treating the start as a new install.
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(LegoReactConstants.cachePreferencesName, Context.MODE_PRIVATE);
        // String.valueOf turns a null versionName into "null", which is the same text refreshCache
        // stores for it. A missing stored code reads as -1, so a first start differs from any real
        // version code.
        return !String.valueOf(info.versionName).equals(sp.getString(LegoReactConstants.lastVersionNameKey, null))
                || info.versionCode != sp.getInt(LegoReactConstants.lastVersionCodeKey, -1);
    }

    public static void refreshCache(@NonNull Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info != null) {
            context.getSharedPreferences(LegoReactConstants.cachePreferencesName, Context.MODE_PRIVATE).edit()
                    .putString(LegoReactConstants.lastVersionNameKey, String.valueOf(info.versionName))
                    .putInt(LegoReactConstants.lastVersionCodeKey, info.versionCode)
                    .apply();
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
