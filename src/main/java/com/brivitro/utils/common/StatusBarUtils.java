/*
 * Hands the activity to ImmersionBar, sets the status bar color from a color resource id and
 * applies it with init.
 */
package com.brivitro.utils.common;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        ImmersionBar.with(activity).statusBarColor(colorRes).init();
    }
}
