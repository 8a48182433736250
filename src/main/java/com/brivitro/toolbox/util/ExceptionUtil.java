/*
 * Static helper that hands the work to Android's Log.getStackTraceString.
 */
package com.brivitro.toolbox.util;

import android.util.Log;

/**
 * 异常信息
 */
public class ExceptionUtil {

    /**
     * The throwable with its stack trace, as text.
     */
    public static String getErrorInfo(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
