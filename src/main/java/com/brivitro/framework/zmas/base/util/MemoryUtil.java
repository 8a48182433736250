/*
 * Asks ActivityManager for the memory of one process and returns its PSS figures in kilobytes.
 */
package com.brivitro.framework.zmas.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * 进程内存 (KB): [dalvik PSS, 总 PSS, native PSS]
 */
public class MemoryUtil {

    public static long[] getMemoryInfo(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = manager == null ? null : manager.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            // Returns three zeros when the service or the memory info is missing, so callers
            // always get an array of length 3.
            return new long[3];
        }
        Debug.MemoryInfo info = infos[0];
        return new long[]{info.dalvikPss, info.getTotalPss(), info.nativePss};
    }
}
