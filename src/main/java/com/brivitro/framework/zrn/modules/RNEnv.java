package com.brivitro.framework.zrn.modules;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.ScreenUtil;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.LocaleUtils;
import com.brivitro.framework.zrn.utils.ScreenUtils;

/**
 * React Native module that reports environment and screen values.
 */
public class RNEnv extends LegoRNJavaModule {
    public RNEnv(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * With an activity the height counts only if the bar is shown; without one it falls back to
     * the resource value, which may be non-zero even when no bar is visible.
     */
    private int getNavigationBarHeight() {
        if (getCurrentActivity() != null) {
            return ScreenUtils.INSTANCE.getNavigationBarHeightIfShown(getCurrentActivity());
        } else {
            return ScreenUtils.INSTANCE.getNavigationBarHeightFromResources(AppUtils.getApplication());
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        Resources resources = AppUtils.getApplication().getResources();
        // Looks up the platform's own status bar dimension by name; a missing resource gives id 0,
        // and the height is then reported as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the environment values:
     * env, host - environment name;
     * isX - always false;
     * scale - display density;
     * screenW, screenH - screen size in dp;
     * stateBarH - status bar height in dp;
     * navigationH - status bar height plus 40;
     * areaH - navigation bar height in dp;
     * bundleId - package name;
     * appVersion - version name;
     * buildVersion - version code;
     * lang - locale.
     *
     * @return map with the values above
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap envs() {
        Logger.debug("RNEnv, envs");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("env", "dev");
        writableMap.putString("host", "dev");
        writableMap.putBoolean("isX", false);
        DisplayMetrics dm = AppUtils.getApplication().getResources().getDisplayMetrics();
        writableMap.putDouble("scale", dm.density);
        // Screen size is converted from pixels to dp, for example 1080 px at density 3.0 gives
        // 360.
        writableMap.putDouble("screenW", ScreenUtil.px2dp(dm.widthPixels));
        writableMap.putDouble("screenH", ScreenUtil.px2dp(dm.heightPixels));
        int statusBarH = ScreenUtil.px2dp(getStatusBarHeight());
        writableMap.putInt("stateBarH", statusBarH);
        // The 40 is in dp and added to the dp status bar height, for example 24 + 40 = 64.
        writableMap.putInt("navigationH", statusBarH + 40);
        writableMap.putInt("areaH", ScreenUtil.px2dp(getNavigationBarHeight()));
        writableMap.putString("bundleId", getReactApplicationContext().getPackageName());
        writableMap.putString("appVersion", AppUtils.getVersionName());
        writableMap.putString("buildVersion", String.valueOf(AppUtils.getVersionCode()));
        writableMap.putString("lang", LocaleUtils.getLocaleString());
        return writableMap;
    }

    @NonNull
    @Override
    public String getName() {
        // The name JavaScript uses to look up this module; changing it breaks every JS caller.
        return "ZRNEnv";
    }
}
