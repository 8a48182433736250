/*
 * Converts dp to pixels by the screen density, rounding half up: 10 dp at density 2.75 gives 27.5
 * + 0.5, truncated to 28.
 */
package com.brivitro.utils.common;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimensionUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
