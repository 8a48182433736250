// Stand-in for com.facebook.react.ReactInstanceManager (react-android 0.72.6, which is on the class
// path): the served class runs JavaScript in JSC or Hermes through the engine's native libraries,
// which cannot load under Robolectric. This one keeps the served class's public members and runs no
// JavaScript: createReactContextInBackground builds a ReactApplicationContext whose queues all run
// on the main looper, creates the packages' native modules (so they answer calls made on them) and
// tells the listeners on the main thread; scripts handed to the context are recorded, calls into
// JavaScript modules are dropped, and attached root views stay empty.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeArrayInterface;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    /**
     * @deprecated as in the served class: use {@link com.facebook.react.ReactInstanceEventListener}.
     */
    @Deprecated
    public interface ReactInstanceEventListener extends com.facebook.react.ReactInstanceEventListener {
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final boolean mUseDeveloperSupport;
    private final @Nullable String mJSBundleUrl;
    private final @Nullable String mJSMainModulePath;
    private final @Nullable JSExceptionHandler mJSExceptionHandler;
    private final List<com.facebook.react.ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRoot> mAttachedRoots = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile @Nullable ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private @Nullable Activity mCurrentActivity;
    private @Nullable DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private LifecycleState mLifecycleState;
    private @Nullable List<ViewManager> mViewManagers;

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactInstanceManager(Context applicationContext, @Nullable Activity currentActivity,
                         @Nullable DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler,
                         @Nullable String jsBundleUrl, @Nullable String jsMainModulePath,
                         List<ReactPackage> packages, boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState, @Nullable JSExceptionHandler jsExceptionHandler) {
        mApplicationContext = applicationContext;
        mCurrentActivity = currentActivity;
        mDefaultBackButtonImpl = defaultHardwareBackBtnHandler;
        mJSBundleUrl = jsBundleUrl;
        mJSMainModulePath = jsMainModulePath;
        mPackages = new ArrayList<>(packages);
        mUseDeveloperSupport = useDeveloperSupport;
        mLifecycleState = initialLifecycleState;
        mJSExceptionHandler = jsExceptionHandler;
    }

    /**
     * Always null here, unlike React Native, which hands back a developer support manager even
     * when developer support is off.
     */
    public @Nullable DevSupportManager getDevSupportManager() {
        return null;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public void createReactContextInBackground() {
        if (!mHasStartedCreatingInitialContext) {
            mHasStartedCreatingInitialContext = true;
            recreateReactContextInBackground();
        }
    }

    public void recreateReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        // The context and its packages' native modules are built on the calling thread, not on a
        // background thread as in React Native; only setup and the listener calls wait for the
        // main looper.
        final ReactApplicationContext reactContext = createReactContext();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupReactContext(reactContext);
            }
        });
    }

    private ReactApplicationContext createReactContext() {
        final ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        JSExceptionHandler exceptionHandler = mJSExceptionHandler != null ? mJSExceptionHandler : new JSExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                FLog.e(TAG, "Unhandled exception", e);
            }
        };
        reactContext.setJSExceptionHandler(exceptionHandler);
        StandInCatalystInstance catalystInstance = new StandInCatalystInstance(exceptionHandler);
        for (ReactPackage reactPackage : mPackages) {
            try {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    catalystInstance.mModules.put(module.getName(), module);
                }
            } catch (Throwable t) {
                FLog.w(TAG, "Package " + reactPackage.getClass().getName() + " gave no modules", t);
            }
        }
        reactContext.initializeWithInstance(catalystInstance);
        if (mJSBundleUrl != null) {
            catalystInstance.setSourceURLs(mJSBundleUrl, mJSBundleUrl);
        }
        return reactContext;
    }

    private void setupReactContext(ReactContext reactContext) {
        mCurrentReactContext = reactContext;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
        for (com.facebook.react.ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /**
     * Always runs the default back handler here, unlike React Native, which sends the press to
     * JavaScript whenever a context exists.
     */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = mCurrentReactContext;
        if (context != null && mCurrentActivity != null) {
            context.onNewIntent(mCurrentActivity, intent);
        }
    }

    public void onHostPause() {
        mDefaultBackButtonImpl = null;
        ReactContext context = mCurrentReactContext;
        if (context != null && mLifecycleState == LifecycleState.RESUMED) {
            context.onHostPause();
        }
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostPause(@Nullable Activity activity) {
        onHostPause();
    }

    public void onHostResume(@Nullable Activity activity, @Nullable DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(@Nullable Activity activity) {
        mCurrentActivity = activity;
        ReactContext context = mCurrentReactContext;
        if (context != null && mLifecycleState != LifecycleState.RESUMED) {
            context.onHostResume(activity);
        }
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void onHostDestroy() {
        ReactContext context = mCurrentReactContext;
        if (context != null && mLifecycleState != LifecycleState.BEFORE_CREATE) {
            context.onHostDestroy();
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
    }

    public void onHostDestroy(@Nullable Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    public void destroy() {
        onHostDestroy();
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
        mAttachedRoots.clear();
        mViewManagers = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onWindowFocusChange(boolean hasFocus) {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onWindowFocusChange(hasFocus);
        }
    }

    /**
     * Does nothing here, unlike React Native, which passes the new configuration on to the current
     * context's modules.
     */
    public void onConfigurationChanged(Context updatedContext, @Nullable Configuration newConfig) {
    }

    /**
     * Does nothing here, unlike React Native, which asks its developer support manager to show the
     * menu.
     */
    public void showDevOptionsDialog() {
    }

    public void attachRootView(ReactRoot reactRoot) {
        // Only records the root; React Native also starts the application in it once a context
        // exists.
        if (!mAttachedRoots.contains(reactRoot)) {
            mAttachedRoots.add(reactRoot);
        }
    }

    public void detachRootView(ReactRoot reactRoot) {
        mAttachedRoots.remove(reactRoot);
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        if (mViewManagers == null) {
            List<ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                viewManagers.addAll(reactPackage.createViewManagers(catalystApplicationContext));
            }
            mViewManagers = viewManagers;
        }
        return mViewManagers;
    }

    public @Nullable ViewManager createViewManager(String viewManagerName) {
        ReactContext context = mCurrentReactContext;
        if (!(context instanceof ReactApplicationContext)) {
            return null;
        }
        for (ViewManager viewManager : getOrCreateViewManagers((ReactApplicationContext) context)) {
            if (viewManager.getName().equals(viewManagerName)) {
                return viewManager;
            }
        }
        return null;
    }

    public @Nullable Collection<String> getViewManagerNames() {
        ReactContext context = mCurrentReactContext;
        if (!(context instanceof ReactApplicationContext)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (ViewManager viewManager : getOrCreateViewManagers((ReactApplicationContext) context)) {
            names.add(viewManager.getName());
        }
        return names;
    }

    public void addReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public @Nullable ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public String getJsExecutorName() {
        // React Native reports the name of the engine in use; with no engine this is a fixed
        // value.
        return "none";
    }

    /**
     * The bridge without an engine: native modules by name, queues on the main looper, the scripts
     * it was asked to run, and JavaScript modules whose calls go nowhere.
     */
    static class StandInCatalystInstance implements CatalystInstance {

        final Map<String, NativeModule> mModules = new LinkedHashMap<>();
        final List<String> mLoadedScripts = new CopyOnWriteArrayList<>();
        private final ReactQueueConfigurationImpl mQueueConfiguration;
        private volatile boolean mDestroyed;
        private @Nullable String mSourceURL;

        StandInCatalystInstance(final JSExceptionHandler exceptionHandler) {
            mQueueConfiguration = ReactQueueConfigurationImpl.create(
                    ReactQueueConfigurationSpec.builder()
                            .setJSQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
                            .setNativeModulesQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
                            .build(),
                    new QueueThreadExceptionHandler() {
                        @Override
                        public void handleException(Exception e) {
                            exceptionHandler.handleException(e);
                        }
                    });
        }

        @Override
        public void runJSBundle() {
        }

        @Override
        public boolean hasRunJSBundle() {
            // True once any load method has recorded a script, even though nothing ran; React
            // Native's bridge reports true only after the bundle has run.
            return !mLoadedScripts.isEmpty();
        }

        @Override
        public @Nullable String getSourceURL() {
            return mSourceURL;
        }

        @Override
        public void invokeCallback(int callbackID, NativeArrayInterface arguments) {
        }

        @Override
        public void callFunction(String module, String method, NativeArray arguments) {
        }

        @Override
        public void destroy() {
            mDestroyed = true;
        }

        @Override
        public boolean isDestroyed() {
            return mDestroyed;
        }

        @Override
        public void initialize() {
        }

        @Override
        public ReactQueueConfiguration getReactQueueConfiguration() {
            return mQueueConfiguration;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                return "toString".equals(method.getName()) ? "JSModule(no engine)" : null;
                            }
                            FLog.i(TAG, "No JavaScript engine: dropped " + method.getName());
                            return null;
                        }
                    });
        }

        @Override
        public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
            return getNativeModule(nativeModuleInterface) != null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public @Nullable <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
            for (NativeModule module : mModules.values()) {
                if (nativeModuleInterface.isInstance(module)) {
                    return (T) module;
                }
            }
            return null;
        }

        @Override
        public @Nullable NativeModule getNativeModule(String moduleName) {
            return mModules.get(moduleName);
        }

        @Override
        public @Nullable JSIModule getJSIModule(JSIModuleType moduleType) {
            return null;
        }

        @Override
        public Collection<NativeModule> getNativeModules() {
            return Collections.unmodifiableCollection(mModules.values());
        }

        @Override
        public void extendNativeModules(NativeModuleRegistry modules) {
        }

        @Override
        public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        }

        @Override
        public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        }

        @Override
        public void registerSegment(int segmentId, String path) {
        }

        @Override
        public void setGlobalVariable(String propName, String jsonValue) {
        }

        @Override
        public @Nullable JavaScriptContextHolder getJavaScriptContextHolder() {
            return null;
        }

        @Override
        public @Nullable RuntimeExecutor getRuntimeExecutor() {
            return null;
        }

        @Override
        public @Nullable RuntimeScheduler getRuntimeScheduler() {
            return null;
        }

        @Override
        public void addJSIModules(List<JSIModuleSpec> jsiModules) {
        }

        @Override
        public @Nullable CallInvokerHolder getJSCallInvokerHolder() {
            return null;
        }

        @Override
        public @Nullable CallInvokerHolder getNativeCallInvokerHolder() {
            return null;
        }

        @Override
        public void setTurboModuleManager(JSIModule getter) {
        }

        @Override
        public void handleMemoryPressure(int level) {
        }

        @Override
        public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
            mSourceURL = assetURL;
            mLoadedScripts.add(assetURL);
        }

        @Override
        public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
            mSourceURL = sourceURL;
            mLoadedScripts.add(fileName);
        }

        @Override
        public void loadSplitBundleFromFile(String fileName, String sourceURL) {
            mLoadedScripts.add(fileName);
        }

        @Override
        public void setSourceURLs(String deviceURL, String remoteURL) {
            mSourceURL = deviceURL;
        }
    }
}
