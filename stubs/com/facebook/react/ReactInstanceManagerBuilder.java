// Stand-in for com.facebook.react.ReactInstanceManagerBuilder (react-android 0.72.6, which is on
// the class path): the served builder picks a JavaScript engine by loading its native library,
// which cannot load under Robolectric. This one takes the same settings (and the pre-0.71
// setNativeModuleCallExceptionHandler / setUIImplementationProvider that hosts still call) and
// builds the stand-in ReactInstanceManager.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManagerFactory;
import com.facebook.react.devsupport.interfaces.RedBoxHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> mPackages = new ArrayList<>();
    private @Nullable String mJSBundleAssetUrl;
    private @Nullable String mJSBundleFile;
    private @Nullable String mJSMainModulePath;
    private @Nullable Application mApplication;
    private @Nullable Activity mCurrentActivity;
    private @Nullable DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    private boolean mUseDeveloperSupport;
    private @Nullable LifecycleState mInitialLifecycleState;
    private @Nullable JSExceptionHandler mJSExceptionHandler;

    ReactInstanceManagerBuilder() {
    }

    /**
     * This setter, like setJavaScriptExecutorFactory, setDevSupportManagerFactory,
     * setRequireActivity, setRedBoxHandler, setLazyViewManagersEnabled and
     * setBridgeIdleDebugListener, drops its argument here, whereas the library's builder keeps it
     * for the manager it builds.
     */
    public ReactInstanceManagerBuilder setJSIModulesPackage(@Nullable JSIModulePackage jsiModulePackage) {
        return this;
    }

    public ReactInstanceManagerBuilder setJavaScriptExecutorFactory(@Nullable JavaScriptExecutorFactory factory) {
        return this;
    }

    public ReactInstanceManagerBuilder setUIImplementationProvider(@Nullable UIImplementationProvider provider) {
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mJSBundleAssetUrl = bundleAssetName == null ? null : "assets://" + bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        if (jsBundleFile.startsWith("assets://")) {
            mJSBundleAssetUrl = jsBundleFile;
            mJSBundleFile = null;
        } else {
            mJSBundleFile = jsBundleFile;
        }
        return this;
    }

    /**
     * The loader is dropped as well, so a builder given only a loader still fails the bundle check
     * in build() when dev support is off; the library's builder accepts a loader there.
     */
    public ReactInstanceManagerBuilder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        mPackages.addAll(reactPackages);
        return this;
    }

    public ReactInstanceManagerBuilder setBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        return this;
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
        return this;
    }

    public ReactInstanceManagerBuilder setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler handler) {
        mDefaultHardwareBackBtnHandler = handler;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setDevSupportManagerFactory(@Nullable DevSupportManagerFactory factory) {
        return this;
    }

    public ReactInstanceManagerBuilder setRequireActivity(boolean requireActivity) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManagerBuilder setJSExceptionHandler(@Nullable JSExceptionHandler handler) {
        mJSExceptionHandler = handler;
        return this;
    }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(@Nullable NativeModuleCallExceptionHandler handler) {
        mJSExceptionHandler = handler;
        return this;
    }

    public ReactInstanceManagerBuilder setRedBoxHandler(@Nullable RedBoxHandler redBoxHandler) {
        return this;
    }

    public ReactInstanceManagerBuilder setLazyViewManagersEnabled(boolean lazyViewManagersEnabled) {
        return this;
    }

    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (mInitialLifecycleState == LifecycleState.RESUMED && mCurrentActivity == null) {
            throw new IllegalStateException("Activity needs to be set if initial lifecycle state is resumed");
        }
        // The library's build() also refuses a builder with neither a main module path nor a
        // bundle; that check is not made here.
        if (!mUseDeveloperSupport && mJSBundleAssetUrl == null && mJSBundleFile == null) {
            throw new IllegalStateException("JS Bundle File or Asset URL has to be provided when dev support is disabled");
        }
        return new ReactInstanceManager(mApplication, mCurrentActivity, mDefaultHardwareBackBtnHandler,
                mJSBundleFile != null ? mJSBundleFile : mJSBundleAssetUrl, mJSMainModulePath, mPackages,
                mUseDeveloperSupport, mInitialLifecycleState == null ? LifecycleState.BEFORE_CREATE : mInitialLifecycleState,
                mJSExceptionHandler);
    }
}
