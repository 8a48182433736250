/*
 * Converts between dp and px with the system density, rounding to nearest; e.g. 10 dp at density
 * 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.brivitro.framework.tools;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
