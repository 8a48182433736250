/*
 * Static lookups of the app's own version name and package name, and of the device's Android ID
 * from system secure settings.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string rather than null when the package info cannot be found.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
