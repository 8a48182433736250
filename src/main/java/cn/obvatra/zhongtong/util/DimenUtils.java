/*
 * Reads a dimension resource already scaled to pixels for the current screen density, as a float.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;

/**
 * 尺寸
 */
public class DimenUtils {

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }
}
