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

    @Nullable
    @Override
    protected LegoReactNativeHost createReactHost(@NonNull String bundleName, @NonNull String rnFilePath) {
        //调试用
        return null;
    }

    @Override
    protected void runWhenReady(@NonNull Runnable r) {
        r.run();
    }

    @NonNull
    @Override
    protected LegoReactNativeHost createReactNativeHost() {
        Logger.info("LegoDevReactRootView, the ReactNativeHost get from createReactNativeHost");
        //调试用
        LegoReactNativeHost instance = ZrnManager.getInstance().createNativeHost(true);
        instance.setDevMode(true);
        return instance;
    }

    @Override
    protected void loadBundle(@NonNull LaunchOption option) {
        //调试用
        loadFromUrl(null);
    }

    @Override
    protected void setDebugServerHost3(@Nullable String downloadUrl) {
        if (downloadUrl != null) {
            super.setDebugServerHost3(downloadUrl);
        } else {
            String authority = Uri.parse(launchOption.downloadUrl).getAuthority();
            setDebugServerHost(authority);
        }
    }
}
