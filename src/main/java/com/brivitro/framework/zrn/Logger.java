/*
 * Static wrappers over android.util.Log that write under one shared tag only while enabled is
 * true. Both fields are public and mutable, so callers can change the tag or switch logging on at
 * runtime.
 */
package com.brivitro.framework.zrn;

import android.util.Log;

import androidx.annotation.NonNull;

/***********************************************
 * 日志工具类，Zrn的日志输出开关跟随 {@link ZrnBuildConfig#debug}
 ***********************************************/
public class Logger {

    public static String tag = "lego-zrn";
    public static boolean enabled = ZrnBuildConfig.debug;

    public static void debug(@NonNull String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void log(@NonNull String message) {
        // Alias that logs at debug level.
        debug(message);
    }

    public static void info(@NonNull String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void warn(@NonNull String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void error(@NonNull String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
