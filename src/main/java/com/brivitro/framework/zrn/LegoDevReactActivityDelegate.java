/*
 * Supplies a host for the activity delegate that never reuses a business host, so the base class
 * always falls back to getCommonReactHost. Here that creates a new host through
 * createReactHost(true) with fast refresh on.
 */
package com.brivitro.framework.zrn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;

public class LegoDevReactActivityDelegate extends LegoReactDelegate {

    public LegoDevReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    protected LegoReactNativeHost getCommonReactHost() {
        Logger.debug("LegoDevReactActivityDelegate, the ReactNativeHost get from createReactNativeHost");
        final LegoReactNativeHost reactHost = ZrnManager.getInstance().createReactHost(true);
        reactHost.setFastRefreshEnabled(true); // 开启RN的快速刷新功能
        return reactHost;
    }

    @Nullable
    @Override
    protected LegoReactNativeHost getBusinessReactHost(@NonNull String appKey, @NonNull String bundleUrl) {
        // Returning null makes getReactNativeHost fall back to getCommonReactHost even when the
        // launch option carries an appKey.
        return null;
    }
}
