// Stand-in for ScreenUtils of the uCrop fork that carries it (com.yalantis.ucrop.util; the served uCrop has no such
// class): the screen's width in pixels.
package com.yalantis.ucrop.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
