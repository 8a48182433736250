/*
 * Builds a React Native host whose ReactInstanceManager uses an optional module name, bundle asset
 * name, extra packages and a developer-support flag, falling back to the ReactNativeHost defaults
 * when a name is null. Outside developer mode, each native-module call exception is printed,
 * passed to every registered handler in order, and then logged and tracked under the app key of
 * the current LegoReactActivity. The host also carries flags that other code sets to mark whether
 * the common and business bundles are loaded and whether a business page has taken the host. These
 * flags are volatile, so writes are visible across threads.
 */
package com.brivitro.framework.zrn;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

import zmas.facade.LogUtils;
import zmas.facade.TrackUtils;

public class LegoReactNativeHost extends ReactNativeHost {

    private String mainModuleName, bundleAssetName;
    // 是否启用开发功能
    private boolean useDeveloperSupport;
    private List<ReactPackage> extraPackages;
    /**
     * addExceptionHandler keeps this list free of equal entries, and handleException calls the
     * handlers in the order they were added.
     */
    private final List<NativeModuleCallExceptionHandler> exceptionHandlers = new ArrayList<>();

    private boolean fastRefreshEnabled = false;
    private boolean debugSettingsEnabled = false;

    private boolean remoteDebugEnabled = false;

    // 公共包、业务包是否已加载，是否已被业务页面占用
    private volatile boolean commonBundleLoaded = false;
    private volatile boolean businessBundleLoaded = false;
    private volatile boolean usedForBusiness = false;

    /**
     * Same as the five-argument constructor with developer support turned off.
     */
    @Deprecated
    public LegoReactNativeHost(Application application, @Nullable String jsMainModuleName,
                               @Nullable String bundleAssetName,
                               @Nullable List<ReactPackage> extraPackages) {
        super(application);
        this.mainModuleName = jsMainModuleName;
        this.bundleAssetName = bundleAssetName;
        this.useDeveloperSupport = false;
        this.extraPackages = extraPackages;
    }

    public LegoReactNativeHost(
            Application application,
            @Nullable String jsMainModuleName,
            @Nullable String bundleAssetName,
            @Nullable List<ReactPackage> extraPackages,
            boolean useDeveloperSupport) {
        super(application);
        this.mainModuleName = jsMainModuleName;
        this.bundleAssetName = bundleAssetName;
        this.useDeveloperSupport = useDeveloperSupport;
        this.extraPackages = extraPackages;
    }

    /**
     * Reports only when a React context exists and its current activity is a LegoReactActivity;
     * otherwise nothing is logged or tracked here. The log is flushed right after tracking.
     */
    private void reportException(Exception e) {
        String message = e.getMessage();
        if (getReactInstanceManager().getCurrentReactContext() != null) {
            Activity currentActivity = getReactInstanceManager().getCurrentReactContext().getCurrentActivity();
            if (currentActivity instanceof LegoReactActivity) {
                String appKey = ((LegoReactActivity) currentActivity).getAppKey();
                LogUtils.error(message, appKey, "ZRNException");
                TrackUtils.trackException(message, appKey, null);
                LogUtils.flush();
            }
        }
    }

    public void addExceptionHandler(NativeModuleCallExceptionHandler callExceptionHandler) {
        // contains uses equals, so registering the same handler twice keeps one entry, and it is
        // called once per exception.
        if (!exceptionHandlers.contains(callExceptionHandler)) {
            exceptionHandlers.add(callExceptionHandler);
        }
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
        ReactInstanceManagerBuilder builder =
                ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setJSMainModulePath(getJSMainModuleName())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                        .setUIImplementationProvider(getUIImplementationProvider())
                        .setJSIModulesPackage(getJSIModulePackage())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        if (!getUseDeveloperSupport()) {
            // 开发模式下不设置异常处理器
            builder.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                @Override
                public void handleException(Exception e) {
                    e.printStackTrace();
                    // Registered handlers run first, and only then is the exception reported to
                    // the log and the tracker.
                    LegoReactNativeHost.this.handleException(e);
                    LegoReactNativeHost.this.reportException(e);
                }
            });
        }

        // getPackages builds a fresh list on each call: autolinked packages, then
        // LegoReactPackage, then any extra packages.
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        // A bundle file path from the base host takes precedence. Only when that path is null is
        // the asset name used, and assertNotNull fails if getBundleAssetName also returns null.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        ReactInstanceManager instance = builder.build();
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
        return instance;
    }

    public void setDebugSettingsEnabled(boolean isDevModeEnabled) {
        this.debugSettingsEnabled = isDevModeEnabled;
    }

    public boolean isDebugSettingsEnabled() {
        return debugSettingsEnabled;
    }

    public void setFastRefreshEnabled(boolean fastRefreshEnabled) {
        this.fastRefreshEnabled = fastRefreshEnabled;
    }

    public boolean isFastRefreshEnabled() {
        return fastRefreshEnabled;
    }

    public void setCommonBundleLoaded(boolean commonBundleLoaded) {
        this.commonBundleLoaded = commonBundleLoaded;
    }

    public boolean isCommonBundleLoaded() {
        return commonBundleLoaded;
    }

    public void setBusinessBundleLoaded(boolean businessBundleLoaded) {
        this.businessBundleLoaded = businessBundleLoaded;
    }

    public void setUsedForBusiness(boolean usedForBusiness) {
        this.usedForBusiness = usedForBusiness;
    }

    public void setRemoteDebugEnabled(boolean remoteDebugEnabled) {
        this.remoteDebugEnabled = remoteDebugEnabled;
    }

    public boolean isRemoteDebugEnabled() {
        return remoteDebugEnabled;
    }


    protected void handleException(Exception exception) {
        Logger.error("onHandleException message is " + exception.getMessage());
        // Each handler runs inside its own try, so an exception from one handler is printed and
        // the remaining handlers still run. Null entries are skipped.
        for (NativeModuleCallExceptionHandler handler : exceptionHandlers) {
            if (handler != null) {
                try {
                    handler.handleException(exception);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @Nullable
    protected String getBundleAssetName() {
        // In developer mode the stored asset name is ignored. For example, with developer support
        // on and a stored name, the base class value is still returned. With developer support
        // off, the stored name wins whenever it is non-null.
        return getUseDeveloperSupport()
                ? super.getBundleAssetName()
                : (bundleAssetName == null ? super.getBundleAssetName() : bundleAssetName);
    }

    @Override
    @Nullable
    protected String getJSBundleFile() {
        return super.getJSBundleFile();
    }

    @Override
    protected String getJSMainModuleName() {
        // A null module name falls back to the base class value.
        return mainModuleName == null ? super.getJSMainModuleName() : mainModuleName;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Extra packages are appended after LegoReactPackage without any duplicate check. Inside
        // LegoReactPackage, the names of its own modules are deduplicated.
        List<ReactPackage> packages = new PackageList(this).getPackages();
        packages.add(new LegoReactPackage());
        if (extraPackages != null && !extraPackages.isEmpty()) {
            packages.addAll(extraPackages);
        }
        return packages;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }

    /**
     * Uses equals, the same test addExceptionHandler applies, so a handler added once is removed
     * by passing an equal object.
     */
    public void removeExceptionHandler(NativeModuleCallExceptionHandler callExceptionHandler) {
        exceptionHandlers.remove(callExceptionHandler);
    }


}
