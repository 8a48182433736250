// Stand-in for the old Tencent AV SDK's QLog (com.tencent.av.utils, not served): writes to android.util.Log.
package com.tencent.av.utils;

import android.util.Log;

public class QLog {
    public static boolean isColorLevel() {
        return Log.isLoggable("QLog", Log.DEBUG);
    }

    public static void d(String tag, int level, String msg) { Log.d(tag, msg); }
    public static void d(String tag, int level, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void i(String tag, int level, String msg) { Log.i(tag, msg); }
    public static void i(String tag, int level, String msg, Throwable t) { Log.i(tag, msg, t); }
    public static void w(String tag, int level, String msg) { Log.w(tag, msg); }
    public static void w(String tag, int level, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void e(String tag, int level, String msg) { Log.e(tag, msg); }
    public static void e(String tag, int level, String msg, Throwable t) { Log.e(tag, msg, t); }
}
