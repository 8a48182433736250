/*
 * Static log switch shared by all push code: log writes debug lines under one tag only after
 * setDebug(true), which PushClient.setDebug calls.
 */
package com.brivitro.framework.push;

import android.util.Log;

/**
 * 推送日志，log 仅在调试模式输出，error 总是输出
 */
public class PushLog {
    private static final String TAG = "LegoPush";

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
