// Stand-in for LogUtils (com.apkfuns.logutils, not served): writes to android.util.Log under one tag.
package com.apkfuns.logutils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    private static String text(Object msg, Object... args) {
        // Objects become text through String.valueOf, whereas the real LogUtils lays out arrays,
        // collections and maps entry by entry.
        String s = String.valueOf(msg);
        return args == null || args.length == 0 ? s : String.format(s, args);
    }

    public static void v(Object msg, Object... args) {
        Log.v(TAG, text(msg, args));
    }

    public static void d(Object msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void i(Object msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    public static void w(Object msg, Object... args) {
        Log.w(TAG, text(msg, args));
    }

    public static void e(Object msg, Object... args) {
        Log.e(TAG, text(msg, args));
    }

    public static void json(String json) {
        String out = json;
        try {
            String t = json == null ? "" : json.trim();
            if (t.startsWith("{")) out = new JSONObject(t).toString(2);
            else if (t.startsWith("[")) out = new JSONArray(t).toString(2);
        } catch (JSONException ignored) {
        }
        Log.d(TAG, String.valueOf(out));
    }
}
