/*
 * Process-wide entry point for the React Native bundle cache. Callers configure it with fluent
 * setters, call init once, then ask it to refresh, check, preload or download bundles. init
 * creates the BundleDispatcher, and each bundle operation is forwarded to it and does nothing
 * before init. Other settings live in this singleton (appId, tags, biz name, expiry, per-appKey
 * cache policies) or in static fields of RnLogger and RNVersion. The cache-policy map is read and
 * written under its own lock.
 */
package com.brivitro.framework.zrn.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.cache.bean.CachePolicyEntry;
import com.brivitro.framework.zrn.cache.bean.RNCachePolicy;
import com.brivitro.framework.zrn.cache.bean.RNTag;
import com.brivitro.framework.zrn.cache.bean.RNVersion;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

import java.util.HashMap;
import java.util.Map;

public class RnBundleManager {

    public static final int ENV_DEV = 0;
    public static final int ENV_TEST = 1;
    public static final int ENV_PRE = 2;
    public static final int ENV_ONLINE = 3;
    /**
     * Bundle URLs must start with ZRN_URL_PREFIX for RnCacheUtils.parseBundleName to extract a
     * name; the app's page URLs (ZrnPageUrls), RnUtil and BundleDispatcher use the same prefix.
     */
    public static final String HOST = "lego.rn.example";
    public static final String ZRN_URL_PREFIX = "https://zrn.courier.example/";
    public static final String PREVIEW_URL_PREFIX = "https://portal.company.example/rn/index.htm?url=";

    private static final RnBundleManager INSTANCE = new RnBundleManager();

    private BundleDispatcher bundleLoader;
    /**
     * Cache lifetime in milliseconds; the default 300000 is 300 seconds, or 5 minutes.
     */
    private long cacheExpireMillis = 300000;
    /**
     * Defaults to the package name and is replaced only by the first effective initWithAppId;
     * refresh queries versions for this id.
     */
    private String appId = AppUtils.getPackageName();
    /**
     * Holds the values set by setUserId, setSite and addTag; getTagMap builds its map from them
     * through RNTag.toTag.
     */
    private final RNTag tag = new RNTag();
    private String bizName;
    /**
     * Maps each appKey to its cache policy and local path; calling addCachePolicy again for the
     * same key replaces the earlier entry.
     */
    private final Map<String, CachePolicyEntry> cachePolicies = new HashMap<>();

    private RnBundleManager() {
    }

    public static RnBundleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 组件初始化
     *  env 环境变量 0-开发dev 1-测试test 2-预发pre 3-线上
     */
    public RnBundleManager init(Context context, int env, boolean debug) {
        // Uses the package name as the appId.
        return initWithAppId(context, AppUtils.getPackageName(), env, debug);
    }

    public RnBundleManager initWithAppId(Context context, String appId, int env, boolean debug) {
        RnLogger.log("LegoJSBundleManager, init called");
        // Only the first call, made while bundleLoader is still null, takes effect; later calls
        // only log and return, leaving appId, environment and debug flag unchanged. When the JVM
        // system property "backend.baseUrl" is set, it overrides the environment's gateway
        // address.
        if (bundleLoader == null) {
            this.appId = appId;
            AppUtils.setApp((Application) context.getApplicationContext());
            bundleLoader = new BundleDispatcher(System.getProperty("backend.baseUrl", getEnvUrl(env)), debug);
            setDebugEnabled(debug);
        }
        return this;
    }

    /**
     * Development and pre-release map to plain-HTTP internal addresses, while test and online map
     * to HTTPS gateways; unknown codes fall through to online.
     */
    private static String getEnvUrl(int env) {
        switch (env) {
            case ENV_DEV://开发
                return "http://10.9.22.36:8081";
            case ENV_TEST://测试
                return "https://gateway-test.company.example";
            case ENV_PRE://预发
                return "http://10.9.26.142:8081";
            case ENV_ONLINE://线上
            default:
                return "https://gateway.company.example";
        }
    }

    /**
     * 设置第三方用户id
     */
    public RnBundleManager setUserId(String userId) {
        this.tag.userId = userId;
        return this;
    }

    /**
     * 设置分站名称
     */
    public RnBundleManager setSite(String site) {
        this.tag.site = site;
        return this;
    }

    /**
     * 注入额外的 tag 参数
     */
    public RnBundleManager addTag(String key, String value) {
        // A null or empty key or value is dropped, and an existing key is overwritten.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            tag.map.put(key, value);
        }
        return this;
    }

    /**
     * 设置业务名称
     */
    public RnBundleManager setBizName(String bizName) {
        this.bizName = bizName;
        return this;
    }

    public String getBizName() {
        return bizName;
    }

    @NonNull
    public Map<String, Object> getTagMap() {
        return tag.toTag();
    }

    /**
     * 刷新特定应用的缓存
     */
    public void refresh(boolean immediate) {
        // Starts a batch version query for the configured appId and passes immediate to the
        // dispatcher unchanged.
        if (bundleLoader != null) {
            bundleLoader.batchQueryVersion(appId, immediate);
        }
    }

    /**
     * 设置内部输出的日志开关
     */
    public RnBundleManager setDebugEnabled(boolean debug) {
        // Sets RnLogger's static switch, so it affects every RnLogger caller in the process, not
        // just this manager.
        RnLogger.enabled = debug;
        return this;
    }

    /**
     * 设置日志消息回调
     */
    public RnBundleManager setLogger(RnCallbacks.LogSink logSink) {
        // While a sink is set, RnLogger sends messages to it on the main thread instead of logcat;
        // passing null goes back to logcat.
        RnLogger.logSink = logSink;
        return this;
    }

    /**
     * 特定设置 appKey 缓存策略
     */
    public void addCachePolicy(String appKey, RNCachePolicy cachePolicy, String path) {
        // An empty appKey is logged and ignored. cachePolicy must be non-null because its name is
        // logged before the put.
        if (TextUtils.isEmpty(appKey)) {
            RnLogger.log("LegoJSBundleManager, addCachePolicy called but appKey is null or empty");
            return;
        }
        RnLogger.log("LegoJSBundleManager, addCachePolicy called appKey=" + appKey + " cachePolicy=" + cachePolicy.name() + " localPath=" + path);
        synchronized (cachePolicies) {
            this.cachePolicies.put(appKey, new CachePolicyEntry(cachePolicy, path));
        }
    }

    /**
     * 获取 appKey 对应的缓存策略
     */
    @Nullable
    public CachePolicyEntry getCachePolicy(String appKey) {
        // Returns null for an empty appKey or when no policy was added for it.
        if (TextUtils.isEmpty(appKey)) {
            RnLogger.log("LegoJSBundleManager, getCachePolicy called but appKey is null or empty");
            return null;
        }
        synchronized (cachePolicies) {
            return cachePolicies.get(appKey);
        }
    }

    /**
     * 设置缓存时间
     */
    public RnBundleManager setCacheExpireMillis(long millis) {
        this.cacheExpireMillis = millis;
        return this;
    }

    public long getCacheExpireMillis() {
        return cacheExpireMillis;
    }

    /**
     * Sets a static field on RNVersion, so all RNVersion instances share the name.
     */
    public RnBundleManager setPkName(String name) {
        RNVersion.pkName = name;
        return this;
    }

    /**
     * 校验指定appKey 并加载bundle包首地址
     */
    public void checkVersion(@Nullable String appKey, @Nullable RnCallbacks.VersionCheckCallback callback) {
        // Before init this and the other forwarding methods do nothing, and the callback is never
        // invoked.
        if (bundleLoader != null) {
            bundleLoader.downloadBundleByAppKey(appKey, callback);
        }
    }

    @Deprecated
    public void syncVersion(final String bundleName, final RnVersionResult result, final RnCallbacks.VersionCheckCallback resultCallback) {
        if (bundleLoader != null) {
            bundleLoader.downloadBundle(bundleName, result, resultCallback);
        }
    }

    /**
     * 预下载指定的业务
     */
    public void preload(String appKey, final RnCallbacks.BundleCallback callback) {
        if (bundleLoader != null) {
            bundleLoader.checkBundleDownloadFileByAppKey(appKey, callback);
        }
    }

    /**
     * 存储版本信息
     */
    public void saveVersion(String appKey, @Nullable RnVersionResult result, final RnCallbacks.BundleCallback callback) {
        if (bundleLoader != null) {
            bundleLoader.queryBundleDownloadFile(appKey, result, callback);
        }
    }

    /**
     * 不会下载线上bundle包，只返回版本信息
     */
    public void checkUpdate(String appKey, final RnCallbacks.VersionFetchCallback callback) {
        if (bundleLoader != null) {
            bundleLoader.queryBundleDownloadUrl(appKey, callback);
        }
    }

    /**
     * 获取 appKey 对应的 bundle JS 首地址
     */
    @Deprecated
    public void fetchBundle(String appKey, @Nullable final RnCallbacks.VersionResultCallback resultCallback) {
        if (bundleLoader != null) {
            bundleLoader.resolveBundleUrl(appKey, resultCallback);
        }
    }
}
