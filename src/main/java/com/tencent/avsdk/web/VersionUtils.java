/*
 * Tells whether the device runs API level 11 (Honeycomb) or later.
 */
package com.tencent.avsdk.web;

import android.os.Build;

/**
 * QQ version helper of the AV SDK demo.
 */
public class VersionUtils {
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
