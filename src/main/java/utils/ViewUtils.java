/*
 * Adds the platform status_bar_height dimen, or 0 if none is found, to a toolbar's top padding.
 */
package utils;

import android.view.View;

/**
 * 页面沉浸在状态栏下时，标题栏让出状态栏的高度
 */
public class ViewUtils {

    public static void setToolbar(View toolbar) {
        if (toolbar == null) return;
        int resId = toolbar.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? toolbar.getResources().getDimensionPixelSize(resId) : 0;
        // Adds to the current padding, so a second call adds the height again.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
