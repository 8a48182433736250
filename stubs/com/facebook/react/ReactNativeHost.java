// Stand-in for com.facebook.react.ReactNativeHost (react-android 0.72.6, which is on the class
// path): the served class builds a ReactInstanceManager that loads the engine's native libraries,
// which cannot load under Robolectric. This one keeps the served class's members, builds the
// stand-in ReactInstanceManager, and adds getUIImplementationProvider() of the versions before 0.71
// that hosts still override or call.
package com.facebook.react;

import android.app.Application;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.common.SurfaceDelegateFactory;
import com.facebook.react.devsupport.DevSupportManagerFactory;
import com.facebook.react.devsupport.interfaces.DevLoadingViewManager;
import com.facebook.react.devsupport.interfaces.RedBoxHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private @Nullable ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    protected ReactInstanceManager createReactInstanceManager() {
        // Unlike the library's host, this never passes the redbox handler, executor factory, JSI
        // module package, require-activity flag, lazy view manager flag or dev support manager
        // factory hooks to the builder, so overriding them changes nothing.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(getBundleAssetName());
        }
        return builder.build();
    }

    protected @Nullable RedBoxHandler getRedBoxHandler() {
        return null;
    }

    protected @Nullable JavaScriptExecutorFactory getJavaScriptExecutorFactory() {
        return null;
    }

    protected UIImplementationProvider getUIImplementationProvider() {
        return new UIImplementationProvider();
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected @Nullable JSIModulePackage getJSIModulePackage() {
        return null;
    }

    public boolean getShouldRequireActivity() {
        return true;
    }

    public boolean getLazyViewManagersEnabled() {
        return false;
    }

    public @Nullable SurfaceDelegateFactory getSurfaceDelegateFactory() {
        return null;
    }

    protected @Nullable DevLoadingViewManager getDevLoadingViewManager() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected @Nullable String getJSBundleFile() {
        return null;
    }

    protected @Nullable String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected @Nullable DevSupportManagerFactory getDevSupportManagerFactory() {
        return null;
    }

    protected abstract List<ReactPackage> getPackages();
}
