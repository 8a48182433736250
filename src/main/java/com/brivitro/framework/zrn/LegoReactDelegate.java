/*
 * Activity delegate that resolves its ReactNativeHost on the first getReactNativeHost call and
 * caches it in reactHost. When a launch option with a non-empty appKey is set, it first looks up a
 * business host by appKey and downloadUrl. Otherwise, or when no business host is found, it uses
 * the common host from ZrnManager. setLaunchOption must be called before the host is first
 * requested, because the lookup runs only once. Load exceptions are routed to the cached host, and
 * onDestroy clears that host unless remote debugging is on.
 */
package com.brivitro.framework.zrn;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.brivitro.framework.zrn.bean.LaunchOption;

public class LegoReactDelegate extends ReactActivityDelegate {

    @Nullable
    private LegoReactNativeHost reactHost;

    @Nullable
    private LaunchOption launchOption;

    /**
     * Starts as an empty Bundle, so getLaunchOptions returns non-null unless setLaunchBundle(null)
     * is called.
     */
    @Nullable
    private Bundle launchBundle = new Bundle();

    public LegoReactDelegate(ReactActivity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Nullable
    protected LegoReactNativeHost getBusinessReactHost(@NonNull String appKey, @NonNull String bundleUrl) {
        Logger.debug("LegoReactActivityDelegate, the ReactNativeHost get from getLoadBusinessBundleHost");
        return ZrnManager.getInstance().findReactHost(appKey, bundleUrl);
    }

    protected LegoReactNativeHost getCommonReactHost() {
        Logger.debug("LegoReactActivityDelegate, the ReactNativeHost get from getLoadCommonBundleHost");
        return ZrnManager.getInstance().getReactHost();
    }

    /**
     * False until getReactNativeHost has cached a host, and afterwards true only if that host
     * reports isDebugSettingsEnabled.
     */
    public boolean isHostReady() {
        return reactHost != null && reactHost.isDebugSettingsEnabled();
    }

    protected void setLaunchBundle(@Nullable Bundle launchBundle) {
        this.launchBundle = launchBundle;
    }

    protected void setLaunchOption(@Nullable LaunchOption launchOption) {
        this.launchOption = launchOption;
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        return launchBundle;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Resolved once; later setLaunchOption calls do not switch the cached host.
        if (reactHost == null) {
            if (launchOption != null && !TextUtils.isEmpty(launchOption.appKey)) {
                // 如果目标已加载，则先尝试从配置中寻找对应的reactInstanceManager
                reactHost = getBusinessReactHost(launchOption.appKey, launchOption.downloadUrl);
                if (reactHost == null) {
                    // 如果没有寻找到，则直接加载全局的reactInstanceManager
                    reactHost = getCommonReactHost();
                }
            } else {
                reactHost = getCommonReactHost();
            }
        }
        return reactHost;
    }

    @Override
    protected void loadApp(String appKey) {
        try {
            // Load failures go to the host's handleException instead of propagating. With no host
            // resolved they are only printed.
            super.loadApp(appKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (reactHost != null) {
                reactHost.handleException(ex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A host with remote debugging enabled is kept after this activity is destroyed; any other
        // host is cleared.
        if (reactHost != null && !reactHost.isRemoteDebugEnabled()) {
            reactHost.clear();
        }
    }
}
