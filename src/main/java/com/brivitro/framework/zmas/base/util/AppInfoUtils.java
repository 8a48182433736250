/*
 * Reads the app name, package name and version name from the Application held by AppContext, plus
 * the OS release string. Version lookups go through packageInfo, which turns any package-manager
 * failure into null so that getVersionName can fall back to an empty string.
 */
package com.brivitro.framework.zmas.base.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.brivitro.framework.zmas.app.AppContext;

/**
 * 应用信息: 名称、包名、版本、系统版本
 */
public class AppInfoUtils {

    private static PackageInfo packageInfo() {
        Application app = AppContext.getInstance().getApplication();
        try {
            // Flags 0 asks for the basic PackageInfo only.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName() {
        Application app = AppContext.getInstance().getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        // loadLabel returns a CharSequence; String.valueOf turns it into a plain String.
        return String.valueOf(info.loadLabel(app.getPackageManager()));
    }

    public static String getPackageName() {
        return AppContext.getInstance().getApplication().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * Android 版本，如 "14"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
