/*
 * Reports the screen size from the system resources and draws an activity's decor view into a new
 * bitmap.
 */
package com.brivitro.framework.zmas.base.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 屏幕尺寸与截屏
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        // System resources give the default display metrics, not those of a particular window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 绘制 Activity 的整个窗口
     */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel because createBitmap rejects a size of zero, which a view
        // that has not been laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
