/*
 * A ReactRootView that starts an RN app from a route url. startAppByUrl and startAppByFilePath
 * both end in setStandardRouteUrl, which parses the url into a LaunchOption, picks debug or
 * release mode, resolves and caches a host, registers the exception handler and calls
 * loadCurrentApp. loadCurrentApp runs the load through runOnHostReady. It either fetches the
 * bundle through RnBundleManager for http urls or loads it from assets or a file, and then starts
 * the module with runReactApp. The loading flag blocks overlapping loads, failures reach the
 * ErrorPageListener, and unmountApp drops the host so a later url resolves a new one.
 */
package com.brivitro.framework.zrn;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.devsupport.DevInternalSettings;
import com.facebook.react.modules.debug.interfaces.DeveloperSettings;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.bean.LaunchOption;
import com.brivitro.framework.zrn.cache.RnBundleManager;
import com.brivitro.framework.zrn.cache.RnCallbacks;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;
import com.brivitro.framework.zrn.utils.RnUtil;

public class LegoReactRootView extends ReactRootView {

    /**
     * Url last passed to setStandardRouteUrl; createLaunchOption parses it.
     */
    private String standardRouteUrl;
    private RnVersionResult rnVersionResult;
    protected Context context;
    protected LegoReactNativeHost reactNativeHost;
    protected LaunchOption launchOption;
    /**
     * Set by loadCurrentApp so repeat calls are ignored while a load runs; cleared after the app
     * starts or in onLoadFailure.
     */
    protected boolean loading = false;
    /**
     * Taken from RnUtil.isDownloadable on the route url. In debug mode business hosts are skipped,
     * each common host is created new, and the bundle comes from the dev server.
     */
    protected boolean debugMode = false;

    @Nullable
    private Activity currentActivity;
    /**
     * Whether onHostResume has already been sent for currentActivity; if not, runReactApp sends it
     * after starting the module.
     */
    private boolean hostResumed;

    private void initContext(Context context) {
        this.context = context;
    }

    public LegoReactRootView(Context context) {
        super(context);
        initContext(context);
    }

    public LegoReactRootView(Context context, boolean fabricEnabled) {
        super(context);
        setIsFabric(fabricEnabled);
        initContext(context);
    }

    public LegoReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public LegoReactRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Debug mode runs the runnable at once on the caller's thread; release mode hands it to
     * ZrnManager.runInReactContext with the resolved host.
     */
    protected void runOnHostReady(@NonNull final Runnable runnable) {
        if (debugMode) {
            runnable.run();
        } else {
            ZrnManager.getInstance().runInReactContext(getLegoReactNativeHost(), runnable);
        }
    }

    @NonNull
    protected LaunchOption createLaunchOption() {
        final String url = standardRouteUrl;

        final LaunchOption launchOption = new LaunchOption();
        launchOption.loadUrl = url;
        launchOption.rnVersionResult = rnVersionResult;
        if (rnVersionResult != null) {
            // Null fields become empty strings, so the TextUtils.isEmpty fallbacks below treat
            // them as missing.
            launchOption.appKey = rnVersionResult.appKey == null ? "" : rnVersionResult.appKey;
            launchOption.version = rnVersionResult.versionCode == null ? "" : rnVersionResult.versionCode;
        }
        // 先从query取值
        try {
            Uri uri = Uri.parse(url);
            launchOption.downloadUrl = uri.getQueryParameter("url");
            launchOption.moduleName = uri.getQueryParameter("moduleName");
            for (String key : uri.getQueryParameterNames()) {
                launchOption.bundle.putString(key, uri.getQueryParameter(key));
            }
        } catch (Throwable throwable) {
            // A failure while reading the query is printed, and the fields already set are kept.
            throwable.printStackTrace();
        }
        // 默认值从downloadUrl上取
        if (TextUtils.isEmpty(launchOption.appKey)) {
            String appKey = RnUtil.getQueryParam(launchOption.downloadUrl, "appKey");
            launchOption.appKey = appKey == null ? "" : appKey;
        }
        if (TextUtils.isEmpty(launchOption.version)) {
            String version = RnUtil.getQueryParam(launchOption.downloadUrl, "version");
            launchOption.version = version != null ? version : "";
        }

        return launchOption;
    }

    /**
     * Debug mode never reuses a business host, so getLegoReactNativeHost falls through to
     * getCommonReactHost.
     */
    @Nullable
    protected LegoReactNativeHost getBusinessReactHost(@NonNull String appKey, @NonNull String bundleUrl) {
        Logger.debug("LegoReactRootView, the ReactNativeHost get from getLoadBusinessBundleHost");
        if (debugMode) {
            return null;
        } else {
            return ZrnManager.getInstance().findReactHost(appKey, bundleUrl);
        }
    }

    /**
     * In debug mode each call creates a new host with fast refresh on; in release mode it returns
     * the shared host from ZrnManager.
     */
    @NonNull
    protected LegoReactNativeHost getCommonReactHost() {
        Logger.debug("LegoReactRootView, the ReactNativeHost get from getLoadCommonBundleHost");
        if (debugMode) {
            LegoReactNativeHost host = ZrnManager.getInstance().createReactHost(true);
            host.setFastRefreshEnabled(true); // 开启RN的快速刷新功能
            return host;
        } else {
            return ZrnManager.getInstance().getReactHost();
        }
    }

    /**
     * Detaches the app and drops the cached host so the next getLegoReactNativeHost resolves
     * again. The host is cleared unless isDebugSettingsEnabled is true. currentActivity and
     * hostResumed are reset only when a host was cached.
     */
    @MainThread
    public void unmountApp() {
        unmountReactApplication();
        if (reactNativeHost != null) {
            if (!reactNativeHost.isDebugSettingsEnabled()) {
                reactNativeHost.clear();
            }
            currentActivity = null;
            hostResumed = false;
            reactNativeHost = null;
        }
    }

    /**
     * Debug mode skips the download and calls onBundleLoaded(null), which points the dev server at
     * the download url. In release mode, downloadUrl passed through RnUtil.stripQuery goes to
     * saveVersion, whose callback reports either a local bundle path or a failure.
     */
    protected void loadRemoteBundle(@NonNull LaunchOption launchOption) {
        if (debugMode) {
            onBundleLoaded(null);
        } else {
            final String packageUrl = RnUtil.stripQuery(launchOption.downloadUrl);
            RnBundleManager.getInstance().saveVersion(packageUrl, launchOption.rnVersionResult, new RnCallbacks.BundleCallback() {

                @Override
                public void onDownloaded(String pkgUrl, String bundlePath) {
                    onBundleLoaded(bundlePath);
                }

                @Override
                public void onFailure(Exception exception) {
                    onLoadFailure(exception.getMessage());
                }
            });
        }
    }

    /**
     * Success is reported through onRetry; nothing happens without a listener.
     */
    protected void notifyLoadSuccess() {
        if (errorPageListener != null) {
            errorPageListener.onRetry();
        }
    }

    /**
     * Resolves the host once and caches it. A business host is looked up when an appKey is set;
     * otherwise, or when none is found, the common host is used. Resolution uses launchOption and
     * debugMode as they stand at the first call.
     */
    public LegoReactNativeHost getLegoReactNativeHost() {
        if (reactNativeHost == null) {
            if (launchOption != null && !TextUtils.isEmpty(launchOption.appKey)) {
                // 如果目标已加载，则先尝试从配置中寻找对应的reactInstanceManager
                reactNativeHost = getBusinessReactHost(launchOption.appKey, launchOption.downloadUrl);
                if (reactNativeHost == null) {
                    // 如果没有寻找到，则直接加载全局的reactInstanceManager
                    reactNativeHost = getCommonReactHost();
                }
            } else {
                reactNativeHost = getCommonReactHost();
            }
        }
        return reactNativeHost;
    }

    /**
     * Lets the load methods skip loading a script when the cached host reports
     * isDebugSettingsEnabled; false while no host is cached.
     */
    protected boolean isHostLoaded() {
        if (reactNativeHost != null) {
            return reactNativeHost.isDebugSettingsEnabled();
        }
        return false;
    }

    /**
     * Requires launchOption to be set. Starts the module with launchOption.bundle as its initial
     * properties, then resumes the host for an activity given before a host existed.
     */
    @MainThread
    protected void runReactApp(String moduleName) {
        try {
            startReactApplication(getLegoReactNativeHost().getReactInstanceManager(), moduleName, launchOption.bundle);
            if (!hostResumed && currentActivity != null) {
                getLegoReactNativeHost().getReactInstanceManager().onHostResume(currentActivity);
            }
            notifyLoadSuccess();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Start failures go to the host's handleException. With no host they are only
            // printed.
            if (reactNativeHost != null) {
                reactNativeHost.handleException(ex);
            }
        }
    }

    protected void loadAssetsBundle(String assetsUrl) {
        if (isHostLoaded()) return;

        try {
            ScriptLoader.loadScriptFromAssets(getLegoReactNativeHost().getReactInstanceManager(), context.getAssets(), assetsUrl, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (reactNativeHost != null) {
                reactNativeHost.handleException(ex);
            }
        }
    }

    protected void loadFileBundle(String filePath) {
        if (isHostLoaded()) return;

        try {
            ScriptLoader.loadScriptFromFile(getLegoReactNativeHost().getReactInstanceManager(), filePath, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (reactNativeHost != null) {
                reactNativeHost.handleException(ex);
            }
        }
    }

    protected void loadBundle(@Nullable String bundlePath) {
        if (debugMode && bundlePath == null) {
            setDebugServerHost(Uri.parse(launchOption.downloadUrl).getAuthority());
        } else if (bundlePath != null) {
            if (bundlePath.startsWith("assets://")) {
                loadAssetsBundle(bundlePath);
            } else {
                loadFileBundle(bundlePath);
            }
        }
    }

    /**
     * Clearing loading lets a later loadCurrentApp start again.
     */
    protected void onLoadFailure(String msg) {
        showErrorPage(msg);
        loading = false;
    }

    /**
     * Clears loading only after the module start, so loadCurrentApp stays blocked until this
     * completes.
     */
    protected void onBundleLoaded(@Nullable String bundlePath) {
        loadBundle(bundlePath);
        runReactApp(launchOption.moduleName);
        loading = false;
    }

    /**
     * Registered on the host in setStandardRouteUrl; it posts to the UI thread before handing the
     * message to the error listener.
     */
    private final NativeModuleCallExceptionHandler exceptionHandler = new NativeModuleCallExceptionHandler() {
        @Override
        public void handleException(final Exception e) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorPage(e.getMessage());
                }
            });
        }
    };

    /**
     * Refuses to load when moduleName is empty (the error page is shown), when this view already
     * has a ReactInstanceManager, or while a load runs. Otherwise it sets loading and runs the
     * load through runOnHostReady.
     */
    protected void loadCurrentApp() {
        if (TextUtils.isEmpty(launchOption.moduleName)) {
            Logger.error("LegoReactRootView, The moduleName is empty");
            showLoadError();
        } else if (getReactInstanceManager() != null) {
            Logger.error("LegoReactRootView, This root view has already been attached to a catalyst instance manager");
        } else if (loading) {
            Logger.error("LegoReactRootView, Loading bundle");
        } else {
            loading = true;
            runOnHostReady(new Runnable() {
                @Override
                public void run() {
                    final String downloadUrl = launchOption.downloadUrl;
                    // Http urls return early because loadRemoteBundle clears loading in its own
                    // callbacks; the assets and file branches load and start the app here.
                    if (RnUtil.isHttpUrl(downloadUrl)) {
                        loadRemoteBundle(launchOption);
                        return;
                    } else if (downloadUrl.startsWith("assets://")) {
                        loadAssetsBundle(launchOption.downloadUrl); // assets://
                    } else {
                        loadFileBundle(launchOption.downloadUrl); // file://
                    }
                    runReactApp(launchOption.moduleName);
                    loading = false;
                }
            });
        }
    }

    /**
     * Rebuilds launchOption before debugMode is decided, but both are set before the host is
     * resolved, so the host lookups see the new mode. A host cached by an earlier call is kept,
     * because getLegoReactNativeHost resolves only when none is cached.
     */
    public void setStandardRouteUrl(@NonNull String standardRouteUrl, @Nullable RnVersionResult versionResult) {
        Logger.debug("LegoReactRootView, setStandardRouteUrl called standardRouteUrl=" + standardRouteUrl);
        this.standardRouteUrl = standardRouteUrl;
        this.rnVersionResult = versionResult;
        this.launchOption = createLaunchOption();
        this.debugMode = RnUtil.isDownloadable(this.standardRouteUrl);
        if (debugMode) {
            Logger.debug("LegoReactRootView, setStandardRouteUrl for debug mode");
        } else {
            Logger.debug("LegoReactRootView, setStandardRouteUrl for release mode");
        }
        if (getLegoReactNativeHost() != null) {
            getLegoReactNativeHost().addExceptionHandler(exceptionHandler);
        }
        loadCurrentApp();
    }

    /**
     * With a host cached it resumes the host at once; otherwise it only records the activity so
     * runReactApp can resume it after starting.
     */
    @MainThread
    public void setCurrentActivity(Activity currentActivity) {
        UiThreadUtil.assertOnUiThread();
        this.currentActivity = currentActivity;
        if (reactNativeHost != null) {
            hostResumed = true;
            reactNativeHost.getReactInstanceManager().onHostResume(currentActivity);
        } else {
            hostResumed = false;
        }
    }

    /**
     * Sets the packager host (host:port) when the settings are DevInternalSettings, then reloads
     * JS through the root view's own ReactInstanceManager. Any exception is passed to the cached
     * host.
     */
    protected void setDebugServerHost(String debugServerHost) {
        try {
            DeveloperSettings settings = getLegoReactNativeHost().getReactInstanceManager().getDevSupportManager().getDevSettings();
            if (settings instanceof DevInternalSettings) {
                ((DevInternalSettings) settings).getPackagerConnectionSettings().setDebugServerHost(debugServerHost);
            }
            getReactInstanceManager().getDevSupportManager().handleReloadJS();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (reactNativeHost != null) {
                reactNativeHost.handleException(ex);
            }
        }
    }

    /********************************************************************************
     * Show error page
     ********************************************************************************/

    public interface ErrorPageListener {
        void onRetry();

        void onError(String errorMsg);
    }

    /**
     * Gets onError for load and native-module failures and onRetry after a successful start;
     * without it, errors are not shown.
     */
    protected ErrorPageListener errorPageListener;

    public void setShowErrorPageListener(ErrorPageListener errorPageListener) {
        this.errorPageListener = errorPageListener;
    }

    protected void showLoadError() {
        showErrorPage(AppUtils.getString(R.string.lego_zrn_load_page_error));
    }

    protected void showErrorPage(String errorMsg) {
        if (errorPageListener != null) {
            errorPageListener.onError(errorMsg);
        }
    }

    /********************************************************************************
     * Load app by url/path
     ********************************************************************************/

    public void startAppByUrl(@NonNull String url) {
        // Three url kinds are handled. Host lego.zrn.com is converted with
        // RnUtil.convertUrlForBaoHe and started with no version result. Other RN urls first fetch
        // version info with checkUpdate and start in onVersion. Anything else is only logged.
        if (TextUtils.isEmpty(url)) {
            Logger.error("LegoReactRootView, startApp url is empty.");
            return;
        }

        final Uri uri = Uri.parse(url);
        final String urlQuery = uri.getQuery();
        if (TextUtils.equals(uri.getHost(), "lego.zrn.com")) {
            Logger.debug("LegoReactRootView, startApp for baohe and url=" + url);
            setStandardRouteUrl(RnUtil.convertUrlForBaoHe(url, urlQuery), null);
        } else if (RnUtil.isRnUrl(url)) {
            Logger.debug("LegoReactRootView, startApp and url=" + url);
            RnBundleManager.getInstance().checkUpdate(url, new RnCallbacks.VersionFetchCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    // A version fetch error only writes a log line; the error page is not shown.
                    Logger.error("LegoReactRootView, startApp fail code=" + errorCode + " msg=" + errorMessage);
                }

                @Override
                public void onVersion(String packUrl, RnVersionResult versionResult) {
                    // With a version result, the package url gets the diff type plus non-empty
                    // appKey and version parameters, and convertUrl then rebuilds the route url
                    // from the original url and its query. Without a result, packUrl is used as
                    // the route url unchanged.
                    if (versionResult != null) {
                        String tempUrl = RnUtil.appendDiffType(packUrl);
                        if (!TextUtils.isEmpty(versionResult.appKey)) {
                            tempUrl = RnUtil.appendQueryParam(tempUrl, "appKey", versionResult.appKey);
                        }
                        if (!TextUtils.isEmpty(versionResult.versionCode)) {
                            tempUrl = RnUtil.appendQueryParam(tempUrl, "version", versionResult.versionCode);
                        }
                        packUrl = RnUtil.convertUrl(url, tempUrl, urlQuery);
                    }
                    setStandardRouteUrl(packUrl, versionResult);
                }
            });
        } else {
            Logger.error("LegoReactRootView, startApp unsupported and url=" + url);
        }
    }

    public void startAppByFilePath(@NonNull String filePath, @NonNull String moduleName) {
        // Empty arguments are only logged. Otherwise moduleName=... is passed as the query to
        // RnUtil.buildUrl.
        if (TextUtils.isEmpty(filePath)) {
            Logger.error("LegoReactRootView, startApp filePath is empty");
        } else if (TextUtils.isEmpty(moduleName)) {
            Logger.error("LegoReactRootView, startApp moduleName is empty");
        } else {
            Logger.debug("LegoReactRootView, startApp and filePath=" + filePath);
            String url = RnUtil.buildUrl(filePath, "moduleName=" + moduleName);
            setStandardRouteUrl(url, null);
        }
    }
}
