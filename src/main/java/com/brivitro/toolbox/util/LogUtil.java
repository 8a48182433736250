/*
 * e logs at error level under the fixed tag, while log writes at debug level under the caller's
 * tag.
 */
package com.brivitro.toolbox.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "toolbox";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
