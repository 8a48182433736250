/*
 * Lets JS hide or show the status bar and switch its style. Each call reads its params on the
 * calling thread and applies the window change through runOnUiThread.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.statusbar.StatusBarUtils;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

/**
 * 状态栏管理类，隐藏或者显示状态栏，改变状态栏样式
 */
public class RNStatusBar extends LegoRNJavaModule {

    public RNStatusBar(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNStatusBar";
    }

    /**
     * 为了能够全面屏，需要window添加属性
     */
    protected void fullScreen(@NonNull Activity activity, boolean enable) {
        // Hiding and showing touch the same two flags in mirror image: FLAG_FULLSCREEN through the
        // window attributes, and FLAG_LAYOUT_NO_LIMITS through addFlags or clearFlags.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (enable) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 隐藏或者显示状态栏
     * @param params = { hidden: true }
     */
    @SuppressWarnings("ConstantConditions")
    @ReactMethod
    public void setStatusBarHidden(final ReadableMap params) {
        // Does nothing without params or a current activity. A missing "hidden" key counts as
        // false and shows the status bar. The activity is captured at call time, so the runnable
        // changes that activity's window.
        Logger.debug("RNStatusBar, setStatusBarHidden params=" + ReactJsonUtil.toJsonObjectString(params));
        final Activity activity = this.getCurrentActivity();
        if (params != null && activity != null) {
            final boolean hidden = ReactJsonUtil.getBooleanOrDefault(params, "hidden", false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullScreen(activity, hidden);
                }
            });
        }
    }

    /**
     * 设置状态栏样式，dark 或者其他
     * @param params = { style: dark || light }
     */
    @SuppressWarnings("ConstantConditions")
    @ReactMethod
    public void setStatusBarStyle(final ReadableMap params) {
        // A missing "style" defaults to dark; any value other than exactly "dark", "light" or a
        // misspelling included, selects light mode.
        Logger.debug("RNStatusBar, setStatusBarStyle params=" + ReactJsonUtil.toJsonObjectString(params));
        final Activity activity = this.getCurrentActivity();
        if (params != null && activity != null) {
            final String style = ReactJsonUtil.getStringOrDefault(params, "style", "dark");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(style, "dark")) {
                        StatusBarUtils.setDarkMode(activity);
                    } else {
                        StatusBarUtils.setLightMode(activity);
                    }
                }
            });
        }
    }
}
