/*
 * Hosts one React Native page whose module, bundle source and title-bar style come from launch
 * parameters. onCreate turns the intent extras, router URL or saved state into a LaunchOption and
 * hands it to the delegate before super.onCreate. It then sets up the status bar and title bar,
 * and calls reload. reload loads the script in one of three ways: it downloads http bundles
 * through RnBundleManager, or reads them from assets or a file. It then starts the module with
 * loadApp, with TrackTimer timing the load, render and page phases. Failures replace the content
 * area with an error page that offers close and reload.
 */
package com.brivitro.framework.zrn;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.DevInternalSettings;
import com.facebook.react.modules.debug.interfaces.DeveloperSettings;
import com.brivitro.framework.statusbar.StatusBarUtils;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.ScreenUtil;
import com.brivitro.framework.tools.ThreadUtils;
import com.brivitro.framework.zrn.bean.LaunchOption;
import com.brivitro.framework.zrn.bean.OpenOption;
import com.brivitro.framework.zrn.bean.TrackInfo;
import com.brivitro.framework.zrn.cache.RnBundleManager;
import com.brivitro.framework.zrn.cache.RnCallbacks;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;
import com.brivitro.framework.zrn.react.ActivityStack;
import com.brivitro.framework.zrn.utils.RnUtil;
import com.brivitro.framework.zrn.utils.TitleBarHelper;
import com.brivitro.framework.zrn.utils.TrackTimer;
import com.brivitro.framework.zrn.widget.TitleBar;
import com.brivitro.router.RouterActivityCallBack;
import com.brivitro.router.annotation.Router;

import zmas.facade.TrackUtils;

@Router(path = "https://com.brivitro.framework.zrn/legoreactactivity")
public class LegoReactActivity extends ReactActivity {

    /**
     * Extra keys shared by createIntent, buildUrl, parseLaunchOption and onSaveInstanceState; a
     * rename must be made in all of them.
     */
    public static final String KEY_LOAD_URL = "loadUrl";
    public static final String KEY_VERSION_RESULT = "versionResult";
    public static final String KEY_OPEN_OPTION = "openOption";
    public static final String KEY_FROM_ROUTER = "fromZRouter";
    public static final String KEY_CALLBACK_METHODS = "callbackMethods";

    protected TrackTimer tracker;
    protected TitleBarHelper titleBarController;
    protected LaunchOption launchOption;
    protected FrameLayout contentContainer;

    /**
     * Stops reload from starting twice; every end path of a load sets it back to false.
     */
    protected boolean loading = false;
    protected View errorView;
    /**
     * Volatile because the React exception handler reads it off the UI thread. setContentView
     * clears it when a root view is attached, and showError sets it.
     */
    protected volatile boolean errorShown = false;
    /**
     * Assigned by createReactActivityDelegate during construction and returned by getLegoDelegate.
     */
    private LegoReactDelegate delegate;

    /**
     * When true, onBackPressed clicks the title bar's left icon instead of going back;
     * setupTitleBar resets it on every load.
     */
    protected boolean interceptBack = false;

    /**
     * ReactContext 运行中捕获到异常时显示加载错误页
     */
    private final NativeModuleCallExceptionHandler exceptionHandler = new NativeModuleCallExceptionHandler() {

        @Override
        public void handleException(Exception e) {
            // This check is only a shortcut; two quick exceptions can both post, and showError's
            // own check makes sure only the first draws the page.
            if (!errorShown) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError();
                    }
                });
            }
        }
    };

    /**
     * Puts the values in as Parcelables without fromZRouter, so parseLaunchOption reads them
     * through its non-router branch.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String loadUrl,
                                      @Nullable RnVersionResult rnVersionResult,
                                      @Nullable OpenOption openOption,
                                      String... callbackMethods) {
        Intent intent  = new Intent(context, LegoReactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOAD_URL, loadUrl);
        bundle.putParcelable(KEY_VERSION_RESULT, rnVersionResult);
        bundle.putParcelable(KEY_OPEN_OPTION, openOption);
        bundle.putStringArray(KEY_CALLBACK_METHODS, callbackMethods);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * fromZRouter=true makes parseLaunchOption read these values as JSON strings; a null result or
     * option becomes an encoded empty string.
     */
    public static String buildUrl(@NonNull String loadUrl,
                                  @Nullable RnVersionResult rnVersionResult,
                                  @Nullable OpenOption openOption) {
        String version = rnVersionResult != null ? rnVersionResult.toJson(): "";
        String option = openOption != null ? openOption.toJson(): "";
        return "https://com.brivitro.framework.zrn/legoreactactivity?"+
                "fromZRouter=true&"+
                KEY_LOAD_URL+"="+RnUtil.encodeUrl(loadUrl)+"&"+
                KEY_VERSION_RESULT+"="+RnUtil.encodeUrl(version)+"&"+
                KEY_OPEN_OPTION+"="+RnUtil.encodeUrl(option);
    }

    private void applyTitleBarColor(int statusBarColor) {
        // Fills the content root with the colour and pads its top by the status bar height. The
        // content then sits below the translucent status bar, which shows that colour.
        View content = this.findViewById(android.R.id.content);  //获取到activity最顶层布局，注意此处的布局不包括通过 setSupportActionBar()设置的toolbar
        content.setBackgroundColor(statusBarColor);
        content.setPadding(0,getStatusBarHeight(this),0,0);
    }

    /**
     * 当ReactContext未初始化时，这个方法保证在它初始化后执行命令。
     */
    protected void runWhenReady(@NonNull Runnable command) {
        // The cast throws if the host is not a LegoReactNativeHost.
        ZrnManager.getInstance().runInReactContext((LegoReactNativeHost) getReactNativeHost(), command);
    }

    /**
     * 解析启动参数
     */
    @NonNull
    protected LaunchOption parseLaunchOption(@NonNull Bundle bundle) {
        String fromZRouter = bundle.getString(KEY_FROM_ROUTER, "");
        LaunchOption option = new LaunchOption();
        // Router launches carry everything as strings, so the version result and open option are
        // parsed from JSON, and callback methods come from the router's own key.
        if (TextUtils.equals(fromZRouter, "true")) {
            option.loadUrl = bundle.getString(KEY_LOAD_URL);
            option.rnVersionResult = RnVersionResult.fromJson(bundle.getString(KEY_VERSION_RESULT));
            option.openOption = OpenOption.fromJson(bundle.getString(KEY_OPEN_OPTION));
            option.callbackMethods = bundle.getStringArray("ROUTER_CALL_BACK_METHODS_KEY");
        } else {
            option.loadUrl = bundle.getString(KEY_LOAD_URL, "");
            option.rnVersionResult = bundle.getParcelable(KEY_VERSION_RESULT);
            option.openOption = bundle.getParcelable(KEY_OPEN_OPTION);
            option.callbackMethods = bundle.getStringArray(KEY_CALLBACK_METHODS);
        }
        // Null fields of the version result become empty strings so the fallbacks below can test
        // them with isEmpty.
        if (option.rnVersionResult != null) {
            option.appKey = option.rnVersionResult.appKey != null ? option.rnVersionResult.appKey : "";
            option.version = option.rnVersionResult.versionCode != null ? option.rnVersionResult.versionCode : "";
        }
        try {
            // Reads downloadUrl, moduleName and closeNumber from loadUrl's query, and copies every
            // query pair into option.bundle, which setBundleExtras passes to the page. Any throw,
            // for example from a null loadUrl, leaves these unset and is only printed.
            Uri uri = Uri.parse(option.loadUrl);
            option.downloadUrl = uri.getQueryParameter("url");
            option.moduleName = uri.getQueryParameter("moduleName");
            option.closeNumber = uri.getQueryParameter("closeNumber");
            for (String key : uri.getQueryParameterNames()) {
                option.bundle.putString(key, uri.getQueryParameter(key));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // With no version result, appKey and version fall back to downloadUrl's own query; a
        // downloadUrl query of appKey=a1&version=3 gives "a1" and "3", and a missing one gives "".
        if (TextUtils.isEmpty(option.appKey)) {
            option.appKey = RnUtil.getQueryParam(option.downloadUrl, "appKey");
            option.appKey = option.appKey != null ? option.appKey : "";
        }
        if (TextUtils.isEmpty(option.version)) {
            option.version = RnUtil.getQueryParam(option.downloadUrl, "version");
            option.version = option.version != null ? option.version : "";
        }
        return option;
    }

    protected void loadBundle(@NonNull LaunchOption option) {
        // The query is stripped before the bundle is looked up. The callback ends the load through
        // onLoadSuccess with the local file path, or through onDownloadFailed.
        String url = RnUtil.stripQuery(option.downloadUrl);
        RnBundleManager.getInstance().saveVersion(url, option.rnVersionResult, new RnCallbacks.BundleCallback() {
            @Override
            public void onDownloaded(String downloadUrl, String filePath) {
                onLoadSuccess(filePath);
            }

            @Override
            public void onFailure(Exception e) {
                onDownloadFailed(e.getMessage());
            }

        });
    }

    @Nullable
    public String[] getCallbackMethods() {
        // Null until onCreate has parsed the launch option.
        if (launchOption != null) {
            return launchOption.callbackMethods;
        }
        return null;
    }

    public String getAppKey() {
        if (launchOption != null) {
            return launchOption.appKey;
        }
        return "";
    }

    @Nullable
    public ReactContext getReactContext() {
        // Null until the React instance has created its context.
        return getLegoDelegate().getReactInstanceManager().getCurrentReactContext();
    }

    @NonNull
    protected LegoReactDelegate getLegoDelegate() {
        return delegate;
    }

    @Nullable
    protected LegoReactNativeHost getReactHost() {
        // Null when the host is of another type, and onCreate and onDestroy then skip the
        // exception handler.
        if (getReactNativeHost() instanceof LegoReactNativeHost) {
            return (LegoReactNativeHost)getReactNativeHost();
        }
        return null;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        delegate = new LegoReactDelegate(this, getMainComponentName());
        return delegate;
    }

    /**
     * Tries the system status_bar_height dimension first, then StatusBarUtils if that gives a
     * positive value, and finally 25dp. A missing resource and a utils result of 0 give dp2px(25).
     */
    public int getStatusBarHeight(Context context){
        Integer statusBarHeight = null;
        try {
            //获取status_bar_height资源的ID
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (statusBarHeight == null) {
            int utilsHeight = StatusBarUtils.getStatusBarHeight(context);
            if (utilsHeight > 0) {
                statusBarHeight = utilsHeight;
            }
        }
        return statusBarHeight != null? statusBarHeight: ScreenUtil.dp2px(25.0f);
    }

    @Override
    @Nullable
    protected String getMainComponentName() {
        // With no main component, the delegate starts nothing on create; the module from the URL
        // is started later by loadApp.
        return null;
    }

    @NonNull
    public TitleBarHelper getTitleBarController() {
        return titleBarController;
    }

    protected boolean isDelegateReady() {
        return getLegoDelegate().isHostReady();
    }

    protected void showLoadError() {
        showError(AppUtils.getString(R.string.lego_zrn_load_page_error));
    }

    protected void showError(String msg) {

        // Only the first error shows until a root view is attached again.
        if (errorShown) {
            return;
        }
        errorShown = true;

        // The error view is inflated once and reused, with its listeners set again on each
        // showing.
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.lego_zrn_error_page, null);
        }

        TextView txtMessage = errorView.findViewById(R.id.txt_net_error);
        txtMessage.setText(msg);

        errorView.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed finishes the activity here, because errorShown is true.
                onBackPressed();
            }
        });
        errorView.findViewById(R.id.txt_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // contentContainer is set only after super.onCreate, so errors must not reach this point
        // before then.
        contentContainer.removeAllViews();
        contentContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 加载本地包
     */
    protected boolean loadAssetsBundle(String assetUrl) {
        // A ready host means a script is already running, so loading is skipped and counted as
        // success.
        if (isDelegateReady()) {
            return true;
        }
        try {
            ScriptLoader.loadScriptFromAssets(getReactInstanceManager(), getAssets(), assetUrl, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the error page is shown and false makes the caller end both timings as
            // failed.
            showLoadError();
            return false;
        }
    }

    /**
     * 加载本地包
     */
    protected boolean loadFileBundle(String filePath) {

        if (isDelegateReady()) {
            return true;
        }
        try {
            ScriptLoader.loadScriptFromFile(getReactInstanceManager(), filePath, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
            return false;
        }

    }

    /**
     * 加载文件
     *
     * @param downloadUrl assets://*** 则加载资产文件
     *                    其他， 则加载本地文件
     * @return 是否加载成功
     */
    protected boolean loadFromUrl(@Nullable String downloadUrl) {
        if (downloadUrl != null) {
            if (downloadUrl.startsWith("assets://")) {
                return loadAssetsBundle(downloadUrl);
            } else {
                return loadFileBundle(downloadUrl);
            }
        }
        //没有downloadUrl，不需要加载bundle文件
        return true;
    }

    protected void onDownloadFailed(String message) {
        // Ends only the render timing, because the load timing starts later in onLoadSuccess,
        // which a failed download never reaches.
        tracker.endRender(TrackInfo.pageRenderFail(launchOption.downloadUrl, launchOption.moduleName, launchOption.version, "DOWNLOAD FAILED"));
        showError(message);
        loading = false;
    }

    protected void onLoadSuccess(@Nullable String downloadUrl) {
        // Times only the script load; render timing was started in reload.
        tracker.startLoad();
        // The download path is used as it is, while reload strips the query from local paths
        // before loading.
        if (loadFromUrl(downloadUrl)) {
            tracker.endLoad(TrackInfo.loadSuccess(launchOption.downloadUrl, launchOption.moduleName, launchOption.version));
        } else {
            tracker.endLoad(TrackInfo.loadFail(launchOption.downloadUrl, launchOption.moduleName, launchOption.version, "LOAD FAILED"));
            tracker.endRender(TrackInfo.pageRenderFail(launchOption.downloadUrl, launchOption.moduleName, launchOption.version, "LOAD FAILED"));
            loading = false;
            return;
        }
        // Starts the module only after the script has loaded, then sets the title bar and ends the
        // render timing.
        loadApp(launchOption.moduleName);
        setupTitleBar(launchOption);
        tracker.endRender(TrackInfo.pageRenderSuccess(launchOption.downloadUrl, launchOption.moduleName, launchOption.version));
        loading = false;
    }

    protected void setupTitleBar(@NonNull LaunchOption option) {
        // navTitle and hideNav come from the launch option, which holds the loadUrl query pairs.
        String title = option.getString("navTitle", "");
        boolean hideNav = option.getBoolean("hideNav", false);
        // Each load turns back-key interception off, so the page has to ask for it again.
        setInterceptBack(false);
        getTitleBarController()
                .setTitle(title)
                .setVisible(!hideNav)
                .setLeftIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * 重新加载页面
     */
    protected void reload() {
        // Without a module name there is nothing to start; onCreate has already shown the error
        // page for that case.
        if (TextUtils.isEmpty(launchOption.moduleName)) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // Reads downloadUrl inside the runnable, so it uses the value current once the
                // host is ready.
                final String downloadUrl = launchOption.downloadUrl;
                tracker.startRender();
                if (RnUtil.isHttpUrl(downloadUrl)) {
                    // http downloads finish asynchronously through onLoadSuccess or
                    // onDownloadFailed, which clear loading.
                    loadBundle(launchOption);
                } else {
                    tracker.startLoad();
                    boolean loadSuccess;
                    // Without a downloadUrl the script is taken to be present, and the module
                    // starts straight away.
                    if (downloadUrl == null) {
                        loadSuccess = true;
                    } else if (downloadUrl.startsWith("assets://")) {
                        // This branch repeats onLoadSuccess's steps for local sources but strips
                        // the query from the path before loading.
                        loadSuccess = loadAssetsBundle(RnUtil.stripQuery(launchOption.downloadUrl));
                    } else {
                        loadSuccess = loadFileBundle(RnUtil.stripQuery(launchOption.downloadUrl));
                    }
                    if (loadSuccess) {
                        tracker.endLoad(TrackInfo.loadSuccess(launchOption.downloadUrl, launchOption.moduleName, launchOption.version));
                    } else {
                        tracker.endLoad(TrackInfo.loadFail(launchOption.downloadUrl, launchOption.moduleName, launchOption.version, "LOAD FAILED"));
                        tracker.endRender(TrackInfo.pageRenderFail(launchOption.downloadUrl, launchOption.moduleName, launchOption.version, "LOAD FAILED"));
                        loading = false;
                        return;
                    }
                    loadApp(launchOption.moduleName);
                    setupTitleBar(launchOption);
                    tracker.endRender(TrackInfo.pageRenderSuccess(launchOption.downloadUrl, launchOption.moduleName, launchOption.version));
                    loading = false;
                }
            }
        });
    }

    protected void setDebugServerHost(String debugServerHostName){
        try {
            // The host is set only when the dev settings are DevInternalSettings; otherwise
            // nothing happens. An exception shows the error page.
            DeveloperSettings devSettings = getReactInstanceManager().getDevSupportManager().getDevSettings();
            if (devSettings instanceof DevInternalSettings) {
                ((DevInternalSettings) devSettings).getPackagerConnectionSettings().setDebugServerHost(debugServerHostName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
        }
    }

    /**
     * 设置是否拦截返回键<br>
     * 当{@code interceptBack} 为true时，返回键触发标题栏左侧按钮的点击
     */
    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    /**
     * 传递启动参数到Bundle
     *
     * @param bundle RN启动参数
     */
    protected void setBundleExtras(@NonNull Bundle bundle) {
        // Hands the query pairs to the delegate; onCreate calls this before super.onCreate so they
        // are in place when the delegate starts.
        getLegoDelegate().setLaunchBundle(bundle);
    }

    @RouterActivityCallBack
    @Keep
    public void _callbackMethod(Object data) {
        // The explicit array picks the varargs overload, since Object[] is more specific than
        // Object, so this does not call itself.
        _callbackMethod(new Object[]{data});
    }

    @RouterActivityCallBack
    @Keep
    public void _callbackMethod(Object... args) {
        Logger.info("LegoReactActivity, _callbackMethod called");
        // Only the first argument is used, and only as a WritableMap. It is sent as a
        // "pageCallback" event 300 ms later, and the context is read again at that time.
        if (getReactContext() != null && args.length > 0 && args[0] instanceof WritableMap) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    ReactEventSender.getInstance().postEvent(getReactContext(), "pageCallback", (WritableMap) args[0]);
                }
            }, 300L);
        } else {
            Logger.error("LegoReactActivity, _callbackMethod ReactContext is null or parameter is not WritableMap");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Created first because reload and onResume use it.
        tracker = new TrackTimer();
        Bundle bundle;
        // Saved state holds only loadUrl, versionResult and openOption with no fromZRouter flag. A
        // recreated activity therefore takes the non-router branch, and its callback methods come
        // back as null.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        if (bundle == null) {
            // super.onCreate must still be called before finish, as Android requires.
            super.onCreate(null);
            Logger.error("The bundle obtained from the intent is null.");
            finish();
            return;
        }
        // The launch option and bundle extras go to the delegate before super.onCreate, which runs
        // the delegate's onCreate.
        launchOption = parseLaunchOption(bundle);
        setLaunchOption(launchOption);
        setBundleExtras(launchOption.bundle);

        super.onCreate(savedInstanceState);
        // This layout supplies the title bar and fl_content; the override of setContentView(View)
        // later puts the React root view inside fl_content.
        setContentView(R.layout.lego_zrn_activity_lego_react);
        TitleBar titleBar = findViewById(R.id.title_bar);
        contentContainer = findViewById(R.id.fl_content);
        titleBarController = new TitleBarHelper(titleBar);
        setupStatusBar();
        setupTitleBarColor();
        // An empty module name shows the error page and returns, so reload and closeNumber
        // handling are skipped.
        if (TextUtils.isEmpty(launchOption.moduleName)) {
            Logger.error("The moduleName obtained from the URL is empty.");
            showLoadError();
            return;
        }
        Logger.info("The info obtained from URL is "+launchOption.toString());
        if (getReactHost() != null) {
            getReactHost().addExceptionHandler(exceptionHandler);
        }
        // loading is cleared so the reload below is not blocked.
        loading = false;
        reload();

        int closeNumber = launchOption.getCloseNumber();
        Logger.info("The closeNumber obtained from the URL is "+closeNumber);
        // Asks ActivityStack to finish closeNumber earlier activities once this page has started
        // loading.
        ActivityStack.getInstance().finishPrevious(closeNumber);
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy tears down the views.
        AppUtils.hideKeyboard(this);
        super.onDestroy();
        // Removes the handler registered in onCreate so the host no longer calls back into this
        // activity.
        if (getReactHost() != null) {
            getReactHost().removeExceptionHandler(exceptionHandler);
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();

        if (launchOption != null) {
            // Ends the page timing started in onResume; it is skipped when onCreate returned
            // before parsing.
            tracker.endPage(TrackInfo.pageView(launchOption.downloadUrl, launchOption.moduleName, launchOption.version));
        }
        TrackUtils.pageStop(this);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();

        // Paired with endPage in onPause, so each visible period is timed on its own.
        tracker.startPage();
        TrackUtils.pageStart(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (launchOption != null) {
            // Saves only what the non-router branch of parseLaunchOption needs to rebuild the
            // launch option.
            outState.putString(KEY_LOAD_URL, launchOption.loadUrl);
            outState.putParcelable(KEY_VERSION_RESULT, launchOption.rnVersionResult);
            outState.putParcelable(KEY_OPEN_OPTION, launchOption.openOption);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(View view) {
        // React root views go into the content container below the title bar, and attaching one
        // clears the error flag. Before the container exists, the root view is dropped.
        if (view instanceof ReactRootView) {
            if (contentContainer != null) {
                contentContainer.removeAllViews();
                errorShown = false;
                contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // When the error page is showing, back always finishes the activity.
        if (errorView != null && errorShown) {
            finish();
        } else if (interceptBack) {
            getTitleBarController().clickLeftIcon();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置启动参数
     *
     * @param launchOption 启动参数
     */
    protected void setLaunchOption(@Nullable LaunchOption launchOption) {
        getLegoDelegate().setLaunchOption(launchOption);
    }

    protected void setupTitleBarColor() {
        // With no open option the title bar keeps its layout colour.
        if (launchOption.openOption != null) {
            titleBarController.setBackgroundColor(launchOption.openOption.getTitleBarBackgroundColor());
        }
    }

    protected void setupStatusBar() {
        // The status bar is always made translucent, and applyTitleBarColor pads the content back
        // below it.
        StatusBarUtils.setTranslucent(this);
        if (launchOption.openOption != null) {
            if (launchOption.openOption.isStatusBarDarkMode()) {
                StatusBarUtils.setDarkMode(this);
            } else {
                StatusBarUtils.setLightMode(this);
            }

            // Either the immersiveStatusBar launch parameter or the open option's own setting
            // leaves the content under the status bar, with no padding or colour.
            if (!launchOption.getBoolean("immersiveStatusBar", false) && !launchOption.openOption.isImmersiveStatusBar()) {
                // A colour of 0 counts as unset and falls back to the default title bar colour.
                if (launchOption.openOption.getTitleBarBackgroundColor() != 0) {
                    applyTitleBarColor(launchOption.openOption.getTitleBarBackgroundColor());
                } else {

                    applyTitleBarColor(ContextCompat.getColor(this, R.color.lego_zrn_title_bar_bg));
                }
            }
        } else {
            StatusBarUtils.setLightMode(this);
            // Without an open option the status bar uses light mode and the default title bar
            // colour.
            applyTitleBarColor(ContextCompat.getColor(this, R.color.lego_zrn_title_bar_bg));
        }
    }
}
