/*
 * Routes logcat output through one static switch, set by setDebugMode and shared by every caller
 * in the process. The single-argument methods write under TAG and also drop null or empty
 * messages, while the overloads that take a tag pass any text through. Both log overloads forward
 * to debug, so they produce debug-level output.
 */
package com.brivitro.framework.zmas.base.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    /**
     * This is off by default, and every method checks it first, so nothing reaches logcat until
     * setDebugMode(true).
     */
    private static boolean enabled;
    public static final String TAG = "Lego_ZMAS";
    /**
     * Each tag appends a suffix to TAG, so every one shares its prefix; TAG_CAT, for example, is
     * Lego_ZMAS_ZCat.
     */
    public static final String TAG_FEEDBACK = TAG + "_ZFeedback";
    public static final String TAG_PACKAGE = TAG + "_ZPackage";
    public static final String TAG_CAT = TAG + "_ZCat";
    public static final String TAG_LOG = TAG + "_ZLog";
    public static final String TAG_TEST = TAG + "_ZTest";
    public static final String TAG_NETWORK_REPORTER = TAG + "_NetworkReporter";


    /**
     * 打印调试信息
     */
    public static void debug(String debugInfo) {
        if (enabled && !TextUtils.isEmpty(debugInfo)) {
            Log.d(TAG, debugInfo);
        }
    }

    public static void debug(String tag, String debugInfo) {
        if (enabled) {
            Log.d(tag, debugInfo);
        }
    }

    /**
     * 打印错误信息
     */
    public static void error(String error) {
        if (enabled && !TextUtils.isEmpty(error)) {
            Log.e(TAG, error);
        }
    }

    public static void error(String tag, String error) {
        if (enabled) {
            Log.e(tag, error);
        }
    }

    /**
     * 打印一般信息
     */
    public static void info(String info) {
        if (enabled && !TextUtils.isEmpty(info)) {
            Log.i(TAG, info);
        }
    }

    public static void info(String tag, String info) {
        if (enabled) {
            Log.i(tag, info);
        }
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    /**
     * 设置是否开启日志
     */
    public static void setDebugMode(boolean enabled) {
        // The flag is static with no per-tag control, so this switches output for every tag and
        // caller at once.
        Logger.enabled = enabled;
    }

    /**
     * 是否打开输出，默认false，设置为true时才输出到logcat
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
