/*
 * Converts dp to pixels using the display density.
 */
package com.brivitro.framework.zmas.base.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
