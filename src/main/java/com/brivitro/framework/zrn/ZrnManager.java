/*
 * Holds process-wide React Native settings and registrations in one singleton: bundle and module
 * names, log flags, and lists of native-module classes, view-manager classes and React packages.
 * The chained setters return this. init reads devSupport and verbose once and passes the current
 * names and package list to a new LegoReactNativeHostDispatcher. Every method that forwards to
 * that dispatcher needs init to have run first. init also registers Activity callbacks that keep
 * ActivityStack up to date and count started activities, refreshing bundles when the app returns
 * to the foreground.
 */
package com.brivitro.framework.zrn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.brivitro.framework.store.StoreManager;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.cache.RnBundleManager;
import com.brivitro.framework.zrn.react.ActivityStack;
import com.brivitro.framework.zrn.react.ComponentCallbacksAdapter;
import com.brivitro.framework.zrn.react.LegoReactProcessor;
import com.brivitro.framework.zrn.react.LifecycleCallbacksAdapter;
import com.brivitro.router.ZRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZrnManager {

    private static final ZrnManager INSTANCE = new ZrnManager();

    private Application app;
    /**
     * verbose sets the FLog minimum level in init: WARN when true, ASSERT otherwise.
     */
    private boolean enabled = false, verbose = false, devSupport = false;
    private String bundleName = "lego-zrn-common.jsbundle", moduleName = "index";
    private final List<Class> nativeModules = new ArrayList<>(), viewManagers = new ArrayList<>();
    private final List<ReactPackage> reactPackages = new ArrayList<>();
    /**
     * activityCount starts at -1, so the first onActivityStarted after launch does not count as a
     * return from background: -1 is reset to 0 and then incremented to 1.
     */
    private int threadCount = 5, activityCount = -1;
    /**
     * Business hosts kept by the dispatcher; the oldest goes first when there are more.
     */
    private int cacheMaxCount = 3;

    private LegoReactNativeHostDispatcher manager;

    private ZrnManager() {
    }

    private void registerLifecycleCallbacks(@NonNull Application app) {
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // 对所有 Activity 做入栈操作
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // For example, one activity starts (count 1) and then stops (count 0); the next
                // start sees 0, logs the switch, refreshes bundles, and the count becomes 1.
                if (activityCount == 0) {
                    Logger.debug("LegoReactManager, Application background switch to foreground");
                    RnBundleManager.getInstance().refresh(false);
                }
                if (activityCount < 0) {
                    activityCount = 0;
                }
                activityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // 对所有 Activity 做出栈操作
                ActivityStack.getInstance().remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                activityCount--;
            }

        });
    }

    private void registerMemoryCallbacks(@NonNull Application app) {
        app.registerComponentCallbacks(new ComponentCallbacksAdapter() {
            @Override
            public void onTrimMemory(int level) {
                // Only these four trim levels release memory, by clearing the dispatcher's
                // business-bundle hosts. Any other level passed to onTrimMemory is ignored.
                switch (level) {
                    case TRIM_MEMORY_RUNNING_LOW:
                        Logger.error("TRIM_MEMORY_RUNNING_LOW");
                        releaseMemory();
                        break;
                    case TRIM_MEMORY_RUNNING_CRITICAL:
                        Logger.error("TRIM_MEMORY_RUNNING_CRITICAL");
                        releaseMemory();
                        break;
                    case TRIM_MEMORY_MODERATE:
                        Logger.error("TRIM_MEMORY_MODERATE");
                        releaseMemory();
                        break;
                    case TRIM_MEMORY_COMPLETE:
                        Logger.error("TRIM_MEMORY_COMPLETE");
                        releaseMemory();
                        break;
                }
            }
        });
    }

    public static ZrnManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public List<Class> getNativeModules() {
        return nativeModules;
    }

    @Nullable
    public List<ReactPackage> getReactPackages() {
        return reactPackages;
    }

    @Nullable
    public List<Class> getViewManagers() {
        return viewManagers;
    }

    public void init(@NonNull Application app) {
        Logger.debug("LegoReactManager, init start");
        // Only the first call does the setup. A later call with another Application keeps the
        // first one and only logs.
        if (this.app == null) {
            this.app = app;
            ZRouter.init(app);
            StoreManager.getInstance().init(this.app);
            AppUtils.setApp(this.app);
            // Whether the processor is initialised depends on devSupport as set before this call.
            if (devSupport) {
                LegoReactProcessor.init(app);
            }
            FLog.setMinimumLoggingLevel(verbose ? FLog.WARN : FLog.ASSERT);
            // The dispatcher receives the names and package list as they stand at this point. Any
            // method that uses manager throws a NullPointerException if init has not run.
            this.manager = new LegoReactNativeHostDispatcher(getApplication(), getModuleName(), getBundleName(), getReactPackages());
            registerMemoryCallbacks(app);
            registerLifecycleCallbacks(app);
        }
        Logger.debug("LegoReactManager, init end");
    }

    public ZrnManager setDevSupport(boolean devSupport) {
        this.devSupport = devSupport;
        return this;
    }

    public void runJsModule(@NonNull String appKey, @NonNull String module, @NonNull String entryFile) {
        manager.prepareBusinessBundleHost(appKey, module, entryFile);
    }

    public ZrnManager setThreadCount(int count) {
        // Clamped to at least 1, so 0 or -3 becomes 1.
        threadCount = Math.max(count, 1);
        return this;
    }

    public ZrnManager setBundleName(@NonNull String name) {
        this.bundleName = name;
        return this;
    }

    public ZrnManager setModuleName(@NonNull String name) {
        this.moduleName = name;
        return this;
    }

    public ZrnManager initModuleClass(@Nullable List<Class> clazz) {
        if (clazz != null) {
            // addAll keeps duplicates. LegoReactPackage's name check then leaves only the last
            // instance of a repeated name.
            nativeModules.addAll(clazz);
        }
        return this;
    }

    public ZrnManager addNativeModuleClasses(Class... clazzs) {
        // Called with no arguments, Arrays.asList gives an empty list, so nothing is added.
        initModuleClass(Arrays.asList(clazzs));
        return this;
    }

    public ZrnManager addReactPackage(@Nullable ReactPackage reactPackage) {
        if (reactPackage != null) {
            reactPackages.add(reactPackage);
        }
        return this;
    }

    public ZrnManager addReactPackages(@Nullable List<ReactPackage> packages) {
        if (packages != null) {
            reactPackages.addAll(packages);
        }
        return this;
    }

    public ZrnManager initUnitViewClass(@Nullable List<Class> clazz) {
        if (clazz != null) {
            viewManagers.addAll(clazz);
        }
        return this;
    }

    public ZrnManager addViewManagerClasses(Class... clazzs) {
        initUnitViewClass(Arrays.asList(clazzs));
        return this;
    }

    public void runInReactContext(@NonNull LegoReactNativeHost host, @NonNull Runnable runnable) {
        manager.runWhenReady(host, runnable);
    }

    public void releaseMemory() {
        manager.clearLoadBusinessBundleHosts();
    }

    @NonNull
    public LegoReactNativeHost getDefaultReactHost() {
        return createReactHost(false);
    }

    @NonNull
    public LegoReactNativeHost createReactHost(boolean useDeveloperSupport) {
        // Reads the bundle and module names at call time, so later setter calls affect hosts
        // created after them.
        return manager.newHost(getApplication(), getModuleName(), getBundleName(), getReactPackages(), useDeveloperSupport);
    }

    @Nullable
    public LegoReactNativeHost findReactHost(@NonNull String appKey, @NonNull String jsModuleName) {
        return manager.getBusinessHost(appKey, jsModuleName);
    }

    @NonNull
    public LegoReactNativeHost getReactHost() {
        return manager.obtainIdleHost();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ZrnManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ZrnManager setLogEnabled(boolean enabled) {
        // Assigns a static flag on Logger, so it switches logging for every Logger caller in the
        // process.
        Logger.enabled = enabled;
        return this;
    }

    public ZrnManager setDebug(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public boolean isDebug() {
        return verbose;
    }

    @NonNull
    public Application getApplication() {
        return app;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getCacheMaxCount() {
        return cacheMaxCount;
    }

    @NonNull
    public String getBundleName() {
        return bundleName;
    }

    @Nullable
    public ReactContext getReactContext() {
        // Only the activity returned by peek is checked. If it is not a LegoReactActivity, null is
        // returned.
        Activity activity = ActivityStack.getInstance().peek();
        if (activity instanceof LegoReactActivity) {
            return ((LegoReactActivity) activity).getReactContext();
        }
        return null;
    }

    @NonNull
    public String getModuleName() {
        return moduleName;
    }

}
