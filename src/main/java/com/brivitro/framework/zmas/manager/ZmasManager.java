/*
 * Central facade for the SDK. init hands AppContext a task that marks the manager initialized,
 * applies the AppConfig, passes the app id and a debug setting to the feedback, package cache,
 * tracker and log modules, and hooks foreground and background events. Each isXxx check combines
 * isReady (initialized plus ConfigManager's master switch) with a ConfigManager switch and a local
 * bit set by setFlags. setUserInfo and clearUser write the same identity fields to the same
 * modules, and most getters forward to ConfigManager.
 */
package com.brivitro.framework.zmas.manager;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.app.AppInitTask;
import com.brivitro.framework.zmas.app.AppLifecycleObserver;
import com.brivitro.framework.zmas.app.ForegroundMonitor;
import com.brivitro.framework.zmas.base.net.NetworkInit;
import com.brivitro.framework.zmas.base.net.interceptor.stetho.StethoHelper;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.cat.CatUploader;
import com.brivitro.framework.zmas.config.AppConfig;
import com.brivitro.framework.zmas.config.ConfigManager;
import com.brivitro.framework.zmas.feedback.FeedbackManager;
import com.brivitro.framework.zmas.log.LogConfig;
import com.brivitro.router.ZRouter;

import app.logupload.PeriodicTaskScheduler;
import app.metrics.MetricUploader;
import packagecache.PackageCache;

import java.util.List;

public class ZmasManager {


    public static final boolean ENABLE_UPLOAD = true;
    public static final boolean ENABLE_CRASH = true;
    public static final long CACHE_EXPIRE_MS = 240000L;
    public static final boolean ENABLE_NETWORK = true;

    public static final long CONNECT_TIMEOUT_MS = 20000L;

    public static final long READ_TIMEOUT_MS = 2000L;
    public static final long SESSION_TIMEOUT_MS = 240000L;

    public static final long MIN_BATCH_SIZE = 100L;
    public static final long MAX_BATCH_SIZE = 100L;
    public static final long RETRY_COUNT = 5L;
    public static final long MAX_RETRY = 5L;
    public static final boolean ENABLE_TRACE = true;
    public static final boolean ENABLE_HANG = true;
    public static final boolean ENABLE_FEEDBACK = true;
    private static ZmasManager instance;
    // 是否初始化完成
    private boolean initialized;
    /**
     * These four local switches start true, so until setFlags runs each feature check depends only
     * on isReady and its ConfigManager switch.
     */
    private boolean monitorEnabled = true;
    private boolean logEnabled = true;
    private boolean traceEnabled = true;
    private boolean hangEnabled = true;
    // 应用配置对象
    private AppConfig config = new AppConfig();

    private ZmasManager() {
    }

    public static String getBaseUrl() {
        return MetricUploader.getInstance().getBaseUrl();
    }

    /**
     * 检查值是否在列表中（忽略大小写，值为空时视为命中）
     */
    private boolean isInList(List<String> list, String value) {
        // An empty or null value counts as a hit before the list is looked at, so it matches even
        // when the list is null.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (list == null || list.size() <= 0) {
            return false;
        }
        // Compares the whole string ignoring case, not a prefix or part: "Host1" matches an entry
        // "host1", but "host1/path" does not.
        for (int i = 0; i < list.size(); i++) {
            if (value.equalsIgnoreCase(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static ZmasManager getInstance() {
        if (instance == null) {
            instance = new ZmasManager();
        }
        return instance;
    }

    /**
     * 退出登录：清空所有模块的用户身份信息
     */
    public void clearUser() {
        // Clears the same seven fields that setUserInfo sets, across the same four modules, by
        // passing null.
        FeedbackManager.getInstance().setUserId(null);
        PackageCache.getInstance().setUserId(null);
        PackageCache.getInstance().setUserCode(null);
        PackageCache.getInstance().setSite(null);
        CatTracker.getInstance().setReferrer(null);
        CatTracker.getInstance().setChannel(null);
        LogConfig.getInstance().setUserId(null);
    }

    /**
     * 判断地址是否在配置的域名黑名单中，地址为空或未就绪时返回 true
     */
    public boolean matchesWhiteList(String url) {

        // Returns true without consulting ConfigManager when the url is empty or the SDK is not
        // ready; otherwise the answer is an exact match against the network domain black list.
        if (TextUtils.isEmpty(url) || !isReady()) {
            return true;
        }
        return isInList(ConfigManager.getInstance().getNetworkDomainBlackList(), url);

    }

    /**
     * 判断地址是否在配置的域名映射列表中，地址为空或未就绪时返回 true
     */
    public boolean matchesBlackList(String url) {
        // Same shape as matchesWhiteList but against the domain map list; an empty url or an
        // unready SDK also yields true.
        if (TextUtils.isEmpty(url) || !isReady()) {
            return true;
        }
        return isInList(ConfigManager.getInstance().getNetworkDomainMapList(), url);
    }

    public void uploadPending() {
        // Clearing the package cache is skipped entirely before the SDK is ready.
        if (isReady()) {
            PackageCache.getInstance().clearPackageCache();
        }
    }

    /**
     * 按位设置各功能开关
     *
     * @param result 1 日志，2 调用链，4 监控，8 卡顿
     */
    public void setFlags(int result) {
        // Each bit is tested on its own: 5 (binary 0101) turns log and monitor on and trace and
        // hang off, and 0 turns all four off.
        monitorEnabled = (result & 4) == 4;
        logEnabled = (result & 1) == 1;
        traceEnabled = (result & 2) == 2;
        hangEnabled = (result & 8) == 8;
    }

    public String getAppId() {
        if (config == null) {
            return null;
        }
        return config.getName();
    }

    /**
     * This and the following getters read ConfigManager on every call and keep no copy in this
     * class, so they reflect its current values.
     */
    public long getUploadInterval() {
        return ConfigManager.getInstance().getMaxStartTime();
    }

    public long getSessionTimeout() {
        return ConfigManager.getInstance().getMaxStoreNumber();
    }

    public long getConnectTimeout() {
        return ConfigManager.getInstance().getMaxStoreTime();
    }

    public long getReadTimeout() {
        return ConfigManager.getInstance().getServiceFailCount();
    }

    public String getChannel() {
        return ConfigManager.getInstance().getUploadHost();
    }

    public long getBatchSize() {
        return ConfigManager.getInstance().getUploadNumber();
    }

    public long getRetryInterval() {
        return ConfigManager.getInstance().getUploadRetryCount();
    }

    public long getRetryCount() {
        return ConfigManager.getInstance().getUploadTriggerNumber();
    }

    public long getTraceSampleRate() {
        return ConfigManager.getInstance().getTimerPeriod();
    }

    public void init(Application application, final AppConfig appConfig) {
        // Everything below runs only when AppContext invokes this task; until it does, initialized
        // stays false and every isXxx check returns false.
        AppContext.getInstance().init(application, new AppInitTask() {
            @Override
            public void initialize(Application application) {
                // initialized is set before any module is set up, so isReady can already return
                // true, given ConfigManager's switch is on, while the rest of this method is still
                // running.
                initialized = true;
                CacheHelper.initWithContext(application);    //数据缓存工具类
                ZRouter.init(application);                  //ZRouter注解路由
                NetworkInit.init(application);              //网络请求初始化工具类
                // A null appConfig keeps the current config, which is the default AppConfig if no
                // earlier call replaced it.
                if (appConfig != null) {
                    config = appConfig;
                }
                // 根据配置设置各功能开关
                setFlags(config.getTimeoutSeconds());

                String appId = config.getName();

                FeedbackManager.getInstance().setAppKey(appId);

                PackageCache.getInstance().setToken(appId);
                CatTracker.getInstance().setCurrentPage(appId);
                LogConfig.getInstance().setAppId(appId);
                // debug is true only for a retry count of 0 or 1, so 2 gives false; this one value
                // drives the test-server choice, the cache sync, the tracker's foreground call and
                // whether logging is enabled.
                boolean debug = config.getRetryCount() == 0 || config.getRetryCount() == 1;

                StethoHelper.getInstance().setEnabled(config.isEnabled());
                FeedbackManager.getInstance().useTestServer(debug);
                FeedbackManager.getInstance().startShotListening();
                PackageCache.getInstance().sync(debug);
                PackageCache.getInstance().updateOsVersion();

                CatTracker.getInstance().onForegroundChanged(debug);
                CatTracker.getInstance().clearBindings();
                LogConfig.getInstance().setEnabled(debug);
                LogConfig.getInstance().start();
                Logger.setDebugMode(config.isDebugMode());
                CatTracker.getInstance().markAppStart();
                application.registerActivityLifecycleCallbacks(new AppLifecycleObserver());
                // 监听应用前后台切换
                ForegroundMonitor.init(application).addListener(new ForegroundMonitor.ForegroundListener() {
                    @Override
                    public void onBackground() {
                        FeedbackManager.getInstance().setEnabled(false);
                        // Feedback is disabled on every background switch, while the tracker
                        // report and the upload run only when the SDK is ready.
                        if (isReady()) {
                            CatTracker.getInstance().reportAppEnterDuration();
                            CatUploader.getInstance().onAppSwitch();
                        }
                    }

                    @Override
                    public void onForeground() {
                        FeedbackManager.getInstance().setEnabled(true);
                        if (isReady()) {
                            PackageCache.getInstance().refreshIfStale();
                            CatTracker.getInstance().markAppEnter();
                            CatTracker.getInstance().reportAppLaunch();
                        }
                        // ConfigManager.refresh sits outside the isReady check, so it runs on each
                        // foreground switch even while the SDK reports not ready.
                        ConfigManager.getInstance().refresh();
                    }
                });
                // The period is read from ConfigManager once, at initialization; a later change
                // there does not reach the already started scheduler from this code.
                PeriodicTaskScheduler.getInstance().start(ConfigManager.getInstance().getTimerPeriod());


            }
        });
    }

    public boolean isNetworkTraceOn() {
        // Like the checks below, this requires isReady, a ConfigManager switch and a bit from
        // setFlags; here the bit is the trace bit 2, which isTraceOn shares.
        return isReady() && ConfigManager.getInstance().isCrashEnabled() && traceEnabled;
    }

    /**
     * The gate every feature check starts with: false before initialize has run, and false
     * whenever ConfigManager's master switch is off.
     */
    public boolean isReady() {
        // 未初始化前，外部功能一律不可用
        return initialized && ConfigManager.getInstance().isEnabled();//总开关，所有功能的前置条件
    }

    public boolean isMonitorEnabled() {
        // Monitoring uses bit 4: after setFlags(5) it is on only if isReady holds and
        // ConfigManager's cat switch is also on.
        return isReady() && ConfigManager.getInstance().isCatEnabled() && monitorEnabled;
    }

    public boolean isLogEnabled() {
        return isReady() && ConfigManager.getInstance().isFeedbackEnabled() && logEnabled;
    }

    public boolean isTraceOn() {
        return isReady() && ConfigManager.getInstance().isLogEnabled() && traceEnabled;
    }

    public boolean isHangMonitorOn() {
        return isReady() && ConfigManager.getInstance().isNetworkReporterEnabled() && hangEnabled;
    }

    /**
     * 设置登录后的用户信息，用于后续信息上报
     *
     * @param userId   用户ID
     * @param channel  渠道
     * @param userCode 用户code
     * @param site     用户站点
     */
    public void setUserInfo(@NonNull String userId, @NonNull String channel, @NonNull String userCode, @NonNull String site) {
        // userId goes to four setters across the four modules, while channel, user code and site
        // each go to one module.
        FeedbackManager.getInstance().setUserId(userId);
        PackageCache.getInstance().setUserId(userId);
        PackageCache.getInstance().setUserCode(userCode);
        PackageCache.getInstance().setSite(site);
        CatTracker.getInstance().setReferrer(userId);
        CatTracker.getInstance().setChannel(channel);
        LogConfig.getInstance().setUserId(userId);
    }
}
