/*
 * Pixel and screen-size helpers for dialog layout. They convert dp and sp to pixels using the
 * display metrics, read the status-bar and navigation-bar heights from the platform's own
 * dimension resources, and measure an Activity's default display. The width and content-height
 * methods share one cached Point, and each call overwrites it before reading it.
 */
package com.brivitro.framework.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

class ScreenUtils {

    /**
     * Reused by getContentHeight and getScreenWidth so neither allocates a Point per call; its
     * fields hold only the most recent measurement.
     */
    private static Point sizeCache = new Point();

    public static int dp2px(Context context, float dpValue) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 16 dp at density 2.75 gives
        // 44.0 + 0.5, which truncates to 44.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getContentHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            display.getSize(sizeCache);
            int screenHeight = sizeCache.y;
            // Subtracts the status-bar height from the height reported by getSize, for example
            // 2214 - 66 = 2148; with no display the method returns 0.
            return screenHeight - getStatusBarHeight(activity);
        }
        return 0;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            display.getSize(sizeCache);
            return sizeCache.x;
        }
        return 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean hasNavigationBar(Activity activity){
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // From API 17 on, a navigation bar is inferred when the real display height differs
            // from the usable height, for example 2340 against 2214.
            return realSize.y != size.y;
        }

        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // On older devices an on-screen bar is assumed only when the device has neither a
        // permanent menu key nor a hardware back key.
        return !(hasMenuKey || hasBackKey);
    }

    public static int sp2px(Context context, float spValue) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Uses scaledDensity, so the user's font-size setting is included; rounding works as in
        // dp2px.
        return (int) (spValue * displayMetrics.scaledDensity + 0.5f);
    }

}
