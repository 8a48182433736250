/*
 * Root view that serves bundles from a development packager. It always uses a fresh common host
 * with developer settings turned on, runs host-dependent work at once, and never downloads a
 * bundle. A null bundle path makes it point the packager host at the authority of the launch
 * downloadUrl.
 */
package com.brivitro.framework.zrn;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.zrn.bean.LaunchOption;

/**
 * 调试用的RN根视图
 */
@Deprecated
public class LegoDevReactRootView extends LegoReactRootView {

    public LegoDevReactRootView(Context context) {
        super(context);
        initView();
    }

    public LegoDevReactRootView(Context context, boolean initializeApplication) {
        super(context, initializeApplication);
        initView();
    }

    public LegoDevReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LegoDevReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
    }

    /**
     * Returning null leaves no business-specific host, so the common host below is the one used.
     */
    @Nullable
    @Override
    protected LegoReactNativeHost getBusinessReactHost(@NonNull String bundleName, @NonNull String rnFilePath) {
        //调试用
        return null;
    }

    @Override
    protected void runOnHostReady(@NonNull Runnable r) {
        // Runs at once instead of waiting for the host.
        r.run();
    }

    @NonNull
    @Override
    protected LegoReactNativeHost getCommonReactHost() {
        // Each call creates a new host through ZrnManager rather than reusing one, and turns on
        // its debug settings.
        Logger.info("LegoDevReactRootView, the ReactNativeHost get from getCommonReactHost");
        //调试用
        LegoReactNativeHost instance = ZrnManager.getInstance().createReactHost(true);
        instance.setDebugSettingsEnabled(true);
        return instance;
    }

    /**
     * No download is attempted; onBundleLoaded(null) leads to loadBundle(null) below.
     */
    @Override
    protected void loadRemoteBundle(@NonNull LaunchOption option) {
        //调试用
        onBundleLoaded(null);
    }

    @Override
    protected void loadBundle(@Nullable String downloadUrl) {
        // A real path is loaded as in the parent; only null switches to the packager host.
        if (downloadUrl != null) {
            super.loadBundle(downloadUrl);
        } else {
            String authority = Uri.parse(launchOption.downloadUrl).getAuthority();
            setDebugServerHost(authority);
        }
    }
}
