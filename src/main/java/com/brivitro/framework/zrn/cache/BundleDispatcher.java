/*
 * Resolves a route URL or bundle key to a bundle location and fetches that bundle into the local
 * cache, reporting back through callbacks. Key lookups go through queryBundleVersion, which tries
 * these sources in turn: a ZMAS config value, a cache-first local path, a recent VersionCache
 * entry, a remote query, a ZMAS request, and finally the cache or an asset fallback. Downloads go
 * through downloadForPreload and downloadAndUnzip, which post a DownloadAndUnzipRunnable to
 * CacheWorker; notifySuccess and notifyFailure then deliver the outcome on the main thread.
 * VersionCache holds, for each key, the version result, the sync time and the previous cache path,
 * and these steps read and rewrite all three.
 */
package com.brivitro.framework.zrn.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.zmas.Zmas;
import com.brivitro.framework.zmas.zpackage.net.PackageVersionCallback;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.cache.RnCallbacks.BundleCallback;
import com.brivitro.framework.zrn.cache.RnCallbacks.StringLoadCallback;
import com.brivitro.framework.zrn.cache.RnCallbacks.VersionCheckCallback;
import com.brivitro.framework.zrn.cache.RnCallbacks.VersionFetchCallback;
import com.brivitro.framework.zrn.cache.RnCallbacks.VersionResultCallback;
import com.brivitro.framework.zrn.cache.bean.CachePolicyEntry;
import com.brivitro.framework.zrn.cache.bean.RNVersion;
import com.brivitro.framework.zrn.cache.bean.RNVersionListResult;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;
import com.brivitro.framework.zrn.utils.RnUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 离线包分发核心负责版本查询、下载、解压和缓存存取
 */
class BundleDispatcher {

    /**
     * Package-visible so that DownloadAndUnzipRunnable can start the actual download through this
     * client.
     */
    final RnVersionApi apiClient;
    /**
     * Set when a batch query finishes, whether it succeeded or failed. batchQueryVersion compares
     * it with getCacheExpireMillis to throttle repeat calls. It starts at zero, so the first call
     * is not held back by it.
     */
    private long lastBatchQueryTime;
    /**
     * Stops batch queries from overlapping. It is set before the request is sent and cleared in
     * both result callbacks; volatile so a callback thread's reset is seen by the next caller.
     */
    private volatile boolean batchQueryRunning = false;
    /**
     * Bound to the main looper; runOnMainThread posts here when it is called from any other
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BundleDispatcher(String host, boolean codeObfus) {
        this.apiClient = new RnVersionApi(host, codeObfus);
    }

    /**
     * Builds the request from the key plus RnBundleManager's biz name and tag map. On success it
     * passes result.androidUrl as the URL alongside the full result. It writes nothing to
     * VersionCache; queryBundleVersion does that.
     */
    private void queryVersionInternal(@NonNull final String stellarKey, @Nullable final VersionResultCallback callback) {
        RNVersion bean = new RNVersion();
        bean.appKey = stellarKey;
        bean.userCode = RnBundleManager.getInstance().getBizName();
        bean.tag = RnBundleManager.getInstance().getTagMap();
        RnLogger.log("BundleDispatcher, queryVersionInternal begin and bean=" + bean.toString());
        apiClient.queryVersion(bean, new RnVersionApi.ResultCallback<RnVersionResult>() {
            @Override
            public void onError(int code, String msg) {
                RnLogger.log("BundleDispatcher, queryVersionInternal failure and code=" + code + " msg=" + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(RnVersionResult result) {
                RnLogger.log("BundleDispatcher, queryVersionInternal success and result=" + result.toJson());
                if (callback != null) {
                    callback.onVersion(result.androidUrl, result);
                }
            }
        });
    }

    /**
     * Sends the same request bean as queryVersionInternal but asks for the version list, and
     * forwards the raw list result or error unchanged.
     */
    private void batchQueryVersionInternal(@NonNull final String stellarKey, @Nullable final RnVersionApi.ResultCallback<RNVersionListResult> callback) {
        RNVersion bean = new RNVersion();
        bean.appKey = stellarKey;
        bean.userCode = RnBundleManager.getInstance().getBizName();
        bean.tag = RnBundleManager.getInstance().getTagMap();
        RnLogger.log("BundleDispatcher, batchQueryVersionInternal begin and bean=" + bean.toString());
        apiClient.queryVersionList(bean, new RnVersionApi.ResultCallback<RNVersionListResult>() {
            @Override
            public void onError(int code, String msg) {
                RnLogger.log("BundleDispatcher, batchQueryVersionInternal failure and code=" + code + " msg=" + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(RNVersionListResult result) {
                RnLogger.log("BundleDispatcher, batchQueryVersionInternal success and result=" + result.toJson());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    // 查询版本并分发（核心查询调度）
    // 按优先级：ZMAS配置 → 缓存优先 → 最近缓存 → 远程查询 → ZMAS查询 → 缓存/asset兜底 → 失败状态
    private void queryBundleVersion(@NonNull final String stellarKey, @Nullable final VersionResultCallback callback) {
        // 1. 优先使用ZMAS中的androidUrl，省去远程查询调用
        if (tryZmasAndroidUrl(stellarKey, callback)) {
            return;
        }

        // 2. 缓存优先策略且本地路径存在时，直接使用本地路径
        if (tryCachePolicyFirst(stellarKey, callback)) {
            return;
        }

        // 3. 如果最近已从远程拉取到版本结果且在缓存过期时间内，则直接反馈缓存中版本结果
        if (tryUseRecentCache(stellarKey, callback)) {
            return;
        }

        // Reached only when none of the three shortcuts answered. A remote success is stored in
        // VersionCache with a fresh sync time, which lets tryUseRecentCache answer later calls for
        // this key until the expiry passes.
        queryVersionInternal(stellarKey, new VersionResultCallback() {
            @Override
            public void onError(int code, String msg) {
                // 4. 若远程查询失败，则回落至ZMAS查询，再失败则使用缓存或asset离线包
                queryZmasVersion(stellarKey, callback);
            }

            @Override
            public void onVersion(String androidUrl, RnVersionResult result) {
                // A new download is needed, so the bundle path now in the cache becomes
                // previousCacheFile and the old bundle location is kept. Otherwise the stored
                // previousCacheFile is carried over, so overwriting the cache entry below does not
                // lose it.
                if (result.isNeedDownload()) {
                    // 清除过期缓存
                    AssetCache.clearExpiredCache(stellarKey);

                    // 设置上一次缓存路径
                    result.previousCacheFile = VersionCache.getInstance().getVersionResult(stellarKey).getBundleFilePath();
                } else {
                    // 取出之前的上一次缓存路径
                    RnVersionResult versionResult = VersionCache.getInstance().getVersionResult(stellarKey);
                    result.previousCacheFile = versionResult.previousCacheFile;
                }
                // 更新缓存中的版本结果和同步时间
                VersionCache.getInstance().updateVersionResult(stellarKey, result);
                // The sync time is what tryUseRecentCache measures, through
                // RnCacheUtils.getSyncElapsed, against the expiry.
                VersionCache.getInstance().setSyncTime(stellarKey, System.currentTimeMillis());
                if (callback != null) {
                    callback.onVersion(androidUrl, result);
                }
            }
        });
    }

    /**
     * Fallback after the remote query fails. It reads content.preLoad and version.ext from the
     * ZMAS map; ext must be a JSON string carrying androidUrl. Any throw is caught and handed to
     * fallbackToCache with the generic check-version-failed message: a missing or malformed ext, a
     * missing androidUrl, or a value of the wrong type.
     */
    private void queryZmasVersion(String stellarKey, VersionResultCallback callback) {
        RnLogger.log("BundleDispatcher, The ZMASPackage queryAppValue called appKey=" + stellarKey);
        Zmas.request(
                stellarKey,
                new PackageVersionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        RnLogger.log("BundleDispatcher, The ZMASPackage queryAppValue success " + map.toString());
                        try {
                            Map<String, Object> content = BundleDispatcher.this.<Map<String, Object>>getMapValue(map, "content", new HashMap<String, Object>());
                            boolean preLoad = getMapValue(content, "preLoad", false);
                            Map<String, Object> version = BundleDispatcher.this.<Map<String, Object>>getMapValue(map, "version", new HashMap<String, Object>());
                            String ext = getMapValue(version, "ext", "");
                            // JSONObject.getString throws JSONException when androidUrl is absent,
                            // so a config without it lands in the catch below.
                            String androidUrl = new JSONObject(ext).getString("androidUrl");

                            // Preload starts a ZMAS fetch of the bundle with no callback; the
                            // version result is reported either way, without waiting for it.
                            if (preLoad) {
                                Zmas.requestValue(androidUrl, null);
                            }

                            RnVersionResult result = new RnVersionResult();
                            // resultType 1 marks results that came from ZMAS;
                            // queryBundleDownloadFile sends such results through
                            // downloadBundleForZMAS rather than the regular download path.
                            result.resultType = 1;
                            result.appKey = stellarKey;
                            result.androidUrl = androidUrl;

                            if (callback != null) {
                                callback.onVersion(androidUrl, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RnLogger.log("BundleDispatcher, The ZMASPackage queryAppValue failure msg=" + e.getMessage());
                            fallbackToCache(stellarKey, AppUtils.getString(R.string.lego_rn_check_version_failed), callback);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        RnLogger.log("BundleDispatcher, The ZMASPackage queryAppValue failure msg=" + msg);
                        fallbackToCache(stellarKey, msg, callback);
                    }
                }
        );
    }

    /**
     * Last resort for a key. It first tries the cached androidUrl. Failing that, it tries an asset
     * bundle for the cached result's appKey, reported as resultType 3 with the asset path.
     * Otherwise it reports error 101 with the caller's message.
     */
    private void fallbackToCache(String stellarKey, String errorMsg, VersionResultCallback callback) {
        RnVersionResult result = VersionCache.getInstance().getVersionResult(stellarKey);
        if (!TextUtils.isEmpty(result.androidUrl)) {
            RnLogger.log("BundleDispatcher, but the cache is exist");
            if (callback != null) {
                callback.onVersion(result.androidUrl, result);
            }
        } else if (RnCacheUtils.isInAssets(result.appKey)) {
            RnLogger.log("BundleDispatcher, but the asset file is exist");
            RnVersionResult fallback = new RnVersionResult();
            fallback.resultType = 3;
            fallback.appKey = result.appKey;
            fallback.androidUrl = RnCachePaths.getAssetPath(result.appKey);
            if (callback != null) {
                callback.onVersion(fallback.androidUrl, fallback);
            }
        } else if (callback != null) {
            callback.onError(101, errorMsg);
        }
    }

    /**
     * Used on the download path, where completion arrives on CacheWorker or network threads, so
     * the caller's callback always runs on the main thread. A null callback is skipped.
     */
    final void notifyFailure(final int code, final String message, @Nullable final VersionCheckCallback callback) {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message);
                }
            });
        }
    }

    /**
     * Same main-thread delivery as notifyFailure, for a successful result.
     */
    final void notifySuccess(@NonNull final RnVersionResult update, @Nullable final VersionCheckCallback callback) {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onVersion(update);
                }
            });
        }
    }

    /**
     * The target path is taken from result.getBundleFilePath() when the task is created. A null
     * callback turns this into a silent background download.
     */
    private void startDownloadTask(@NonNull RnVersionResult result, @NonNull String downloadUrl, @NonNull String saveFile, @Nullable final VersionCheckCallback callback) {
        final String filePath = result.getBundleFilePath();
        CacheWorker.getInstance().post(new DownloadAndUnzipRunnable(this, filePath, result, callback, downloadUrl, saveFile));
    }

    // 下载并解压离线包（带缓存校验和缓存优先策略）
    private void downloadAndUnzip(@Nullable String stellarKey, @NonNull String downloadUrl, @NonNull String saveFile, @NonNull VersionCheckCallback callback) {
        RnLogger.log("BundleDispatcher, downloadAndUnzip begin, downloadUrl=" + downloadUrl);
        // A fresh result for this key and URL, so getBundleFilePath can derive where the unpacked
        // bundle belongs. The key may be null when a caller downloads by URL alone.
        RnVersionResult result = new RnVersionResult();
        result.resultType = 0;
        result.appKey = stellarKey;
        result.androidUrl = downloadUrl;
        final String filePath = result.getBundleFilePath();

        // A bundle already unpacked at its cache path is reported at once with no download. The
        // runnable repeats this check, because an earlier queued task may create the file in the
        // meantime.
        if (FileUtil.isFileExists(filePath)) {
            RnLogger.log("BundleDispatcher, downloadAndUnzip but the cache file exist, filPath=" + filePath);
            notifySuccess(result, callback);
            return;
        }

        CachePolicyEntry policy = RnBundleManager.getInstance().getCachePolicy(stellarKey);
        // Cache-first with a localPath answers at once with that path and still downloads in the
        // background with no callback, so the next launch can use the new bundle.
        if (policy != null && policy.isCacheFirst() && !TextUtils.isEmpty(policy.localPath)) {
            RnLogger.log("BundleDispatcher, downloadBundle but cache policy first and localPath is exist");

            // 立刻返回本地离线包
            result.resultType = 4;
            // The caller is handed the local path. The same result object then goes to the
            // background download with a null callback, so the caller gets only this single
            // answer.
            result.androidUrl = policy.localPath;
            notifySuccess(result, callback);

            // 异步执行下载
            startDownloadTask(result, downloadUrl, saveFile, null);
        } else {
            startDownloadTask(result, downloadUrl, saveFile, callback);
        }
    }

    // 预下载离线包（有新版本且需要预加载时下载）
    private void downloadForPreload(@NonNull final RnVersionResult result, final boolean preLoad, @Nullable final VersionCheckCallback callback) {
        if (result.isNeedDownload()) {
            if (result.preLoad || preLoad) {
                String saveFile = RnCachePaths.getDownloadFilePath(result.appKey, result.versionCode);
                downloadAndUnzip(result.appKey, result.androidUrl, saveFile, new VersionCheckCallback() {
                    @Override
                    public void onVersion(RnVersionResult update) {
                        // 清除过期缓存
                        AssetCache.clearExpiredCache(result.appKey);

                        // 设置上一次缓存路径
                        RnVersionResult cached = VersionCache.getInstance().getVersionResult(result.appKey);
                        String cachedPath = cached.getBundleFilePath();
                        // Example: the cache holds v1 at path A and v2 downloads to path B, so
                        // previousCacheFile becomes A. If the cache already points at B, for
                        // example after a re-download of the same version, its own
                        // previousCacheFile is kept, so B never becomes its own predecessor.
                        result.previousCacheFile = TextUtils.equals(cachedPath, result.getBundleFilePath()) ? cached.previousCacheFile : cachedPath;

                        // 更新缓存中的版本结果
                        VersionCache.getInstance().updateVersionResult(result.appKey, result);
                        if (callback != null) {
                            callback.onVersion(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
            } else {
                // No download and no VersionCache write here; the caller simply learns of the
                // version.
                RnLogger.log("BundleDispatcher, downloadBundleForPreload but \"" + result.appKey + "\" not preLoad");
                if (callback != null) {
                    callback.onVersion(result);
                }
            }
        } else {
            RnLogger.log("BundleDispatcher, downloadBundleForPreload but \"" + result.appKey + "\" no new version");
            // 取出之前的上一次缓存路径
            RnVersionResult versionResult = VersionCache.getInstance().getVersionResult(result.appKey);
            // Carries the earlier previousCacheFile over, so the update below does not drop it.
            result.previousCacheFile = versionResult.previousCacheFile;
            VersionCache.getInstance().updateVersionResult(result.appKey, result);
            if (callback != null) {
                callback.onVersion(result);
            }
        }
    }

    /**
     * ZmasDownloadCallback decides between handing back the raw file and unzipping it. A null
     * callback gives a background fetch.
     */
    private void downloadZmasBundle(String downloadUrl, @Nullable StringLoadCallback callback) {
        RnLogger.log("BundleDispatcher, downloadBundleForZMASInternal called");
        Zmas.requestValue(downloadUrl, new ZmasDownloadCallback(this, callback, downloadUrl));
    }

    // 缓存优先策略检查：返回使用本地缓存的结果
    // 当 cachePolicy.isCacheFirst() 为 true 且 localPath 不为空时，直接返回
    private boolean tryCachePolicyFirst(String stellarKey, VersionResultCallback callback) {
        CachePolicyEntry policy = RnBundleManager.getInstance().getCachePolicy(stellarKey);
        if (policy != null && policy.isCacheFirst()) {
            if (!TextUtils.isEmpty(policy.localPath)) {
                RnLogger.log("BundleDispatcher, cache policy first and localPath is exist");
                RnVersionResult result = new RnVersionResult();
                result.resultType = 4;
                result.appKey = stellarKey;
                result.androidUrl = policy.localPath;
                if (callback != null) {
                    callback.onVersion(result.androidUrl, result);
                }
                return true;
            }
            // Cache-first without a local path falls through to the next step in
            // queryBundleVersion.
            RnLogger.log("BundleDispatcher, cache policy first but localPath is null or empty");
        }
        return false;
    }

    // 最近缓存检查：在缓存过期时间内直接返回缓存版本结果，避免频繁远程请求
    // 检查距上次同步的间隔是否小于缓存过期时间，满足则从 VersionCache 返回
    private boolean tryUseRecentCache(String stellarKey, VersionResultCallback callback) {
        // Example: with a 60000 ms expiry and a sync 30 s ago, the cached URL answers at once;
        // with a sync 90 s ago, or an empty cached URL, this returns false and the remote query
        // runs.
        long cacheExpireTime = RnBundleManager.getInstance().getCacheExpireMillis();
        if (RnCacheUtils.getSyncElapsed(stellarKey) < cacheExpireTime) {
            RnLogger.log("BundleDispatcher, queryVersion called The interval time is less than " + cacheExpireTime);
            RnVersionResult result = VersionCache.getInstance().getVersionResult(stellarKey);
            if (!TextUtils.isEmpty(result.androidUrl)) {
                RnLogger.log("BundleDispatcher, The cache is exist");
                if (callback != null) {
                    callback.onVersion(result.androidUrl, result);
                }
                return true;
            }
            RnLogger.log("BundleDispatcher, The cache androidUrl is null or empty");
        }
        return false;
    }

    // ZMAS配置优先检查：从ZMAS配置中直接提取androidUrl，省去远程版本查询
    private boolean tryZmasAndroidUrl(String stellarKey, VersionResultCallback callback) {
        // A non-empty ZMAS value is answered as resultType 1 with no remote query and no
        // VersionCache write.
        String androidUrl = Zmas.getValue(stellarKey, "androidUrl", null);
        if (!TextUtils.isEmpty(androidUrl)) {
            RnLogger.log("BundleDispatcher, The ZMASPackage androidUrl is exist");
            RnVersionResult result = new RnVersionResult();
            result.resultType = 1;
            result.appKey = stellarKey;
            result.androidUrl = androidUrl;
            if (callback != null) {
                callback.onVersion(androidUrl, result);
            }
            return true;
        }
        return false;
    }

    /**
     * A ZMAS file that exists and is not gzip is usable as it is. Otherwise, if the file is absent
     * or still zipped, this checks the unpacked copy at RnCachePaths.getCachePath(downloadUrl),
     * the same path ZmasDownloadCallback unzips into.
     */
    private boolean isLocalBundleExist(String downloadUrl) {
        File zmasFile = Zmas.getFile(downloadUrl);
        if (zmasFile.exists() && !RnCacheUtils.isGzip(zmasFile)) {
            return true;
        } else {
            String filePath = RnCachePaths.getCachePath(downloadUrl);
            return FileUtil.isFileExists(filePath);
        }
    }

    public void checkBundleDownloadFileByAppKey(String stellarKey, BundleCallback callback) {
        RnLogger.log("BundleDispatcher, queryBundleDownloadFile called appKey=" + stellarKey);
        if (TextUtils.isEmpty(stellarKey)) {
            if (callback != null) {
                callback.onFailure(new Exception(AppUtils.getString(R.string.lego_rn_url_empty)));
            }
        }
    }

    /**
     * Turns a download URL into a local file path. An empty URL fails. A non-HTTP URL is returned
     * as both URL and path with no download. With no result, it downloads straight to the
     * URL-derived download path. ZMAS results (resultType 1) go through downloadBundleForZMAS. All
     * others go through downloadForPreload with preload forced on.
     */
    public void queryBundleDownloadFile(final String downloadUrl, @Nullable RnVersionResult result, final BundleCallback callback) {
        RnLogger.log("BundleDispatcher, queryBundleDownloadFile called downloadUrl=" + downloadUrl + " result=" + (result != null ? result.toString() : "null"));
        if (TextUtils.isEmpty(downloadUrl)) {
            if (callback != null) {
                callback.onFailure(new Exception(AppUtils.getString(R.string.lego_rn_url_empty)));
            }
            return;
        } else if (!RnUtil.isHttpUrl(downloadUrl)) {
            if (callback != null) {
                callback.onDownloaded(downloadUrl, downloadUrl);
            }
            return;
        }

        if (result == null) {
            String filePath = RnCachePaths.getDownloadPath(downloadUrl);
            downloadAndUnzip(null, downloadUrl, filePath, new VersionCheckCallback() {
                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(new Exception(msg));
                    }
                }

                @Override
                public void onVersion(RnVersionResult result) {
                    // The path is rebuilt from the result that downloadAndUnzip reports, which is
                    // the one it built itself, with a null key.
                    String filePath = result.getBundleFilePath();
                    if (callback != null) {
                        callback.onDownloaded(downloadUrl, filePath);
                    }
                }
            });
        } else {
            if (result.resultType == 1) {
                downloadBundleForZMAS(result.appKey, downloadUrl, new StringLoadCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onDownloaded(downloadUrl, result);
                        }
                    }
                });
            } else {
                // If no new version is needed, downloadForPreload still reports the result, so
                // onDownloaded receives the existing bundle path.
                downloadForPreload(result, true, new VersionCheckCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(new Exception(msg));
                        }
                    }

                    @Override
                    public void onVersion(RnVersionResult result) {
                        String filePath = result.getBundleFilePath();
                        if (callback != null) {
                            callback.onDownloaded(downloadUrl, filePath);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adapter from VersionResultCallback to VersionFetchCallback. For URLs outside the bundle
     * prefix the result passed along is null.
     */
    public void queryBundleDownloadUrl(String url, VersionFetchCallback callback) {
        RnLogger.log("BundleDispatcher, queryBundleDownloadUrl called url=" + url);
        // 查询当前Stellar App的版本并分发. 运行失败返回错误原因，运行成功回调VersionResult对象
        resolveBundleUrl(url, new VersionResultCallback() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onVersion(String androidUrl, RnVersionResult result) {
                if (callback != null) {
                    callback.onVersion(androidUrl, result);
                }
            }
        });
    }

    /**
     * Runs the task inline on the main thread, so callers already there get their callback
     * synchronously; from any other thread it is posted to mainHandler.
     */
    public void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Throttled and non-overlapping. A call is skipped if the last batch finished within the
     * expiry or if one is still running. The returned versions are each passed through
     * downloadForPreload with no callback.
     */
    public void batchQueryVersion(String stellarKey, final boolean preload) {
        if (TextUtils.isEmpty(stellarKey)) {
            RnLogger.log("BundleDispatcher, The stellarKey is empty");
            return;
        }
        long cacheExpireTime = RnBundleManager.getInstance().getCacheExpireMillis();
        // Example: with a 300000 ms expiry and the last batch finishing 120 s ago, this call is
        // dropped. The time is also stamped on error, so a failed batch waits out the same
        // interval.
        if (System.currentTimeMillis() - lastBatchQueryTime < cacheExpireTime) {
            RnLogger.log("BundleDispatcher, batchQueryVersion called The interval time is less than " + cacheExpireTime);
            return;
        }
        if (batchQueryRunning) {
            RnLogger.log("BundleDispatcher, batchQueryVersion is running");
            return;
        }
        batchQueryRunning = true;
        // 查询当前Stellar App的版本并分发. 运行失败返回错误原因，运行成功回调VersionResult对象
        batchQueryVersionInternal(stellarKey, new RnVersionApi.ResultCallback<RNVersionListResult>() {
            @Override
            public void onError(int code, String msg) {
                lastBatchQueryTime = System.currentTimeMillis();
                batchQueryRunning = false;
            }

            @Override
            public void onSuccess(RNVersionListResult result) {
                lastBatchQueryTime = System.currentTimeMillis();
                List<RnVersionResult> list = result.rnVersions;
                if (list != null && !list.isEmpty()) {
                    for (RnVersionResult bean : result.rnVersions) {
                        // The preload flag applies to every entry and is OR-ed with each entry's
                        // own preLoad; entries that need no download only refresh their
                        // VersionCache entry.
                        downloadForPreload(bean, preload, null);
                    }
                }
                batchQueryRunning = false;
            }
        });
    }

    /**
     * An empty key reports error 98. Otherwise the key is resolved through queryBundleVersion and
     * the result is downloaded when needed before the callback fires.
     */
    public void downloadBundleByAppKey(@Nullable final String stellarKey, @Nullable final VersionCheckCallback callback) {
        //查询当前Stellar App的版本并分发. 运行失败返回错误原因，运行成功回调VersionResult对象
        if (TextUtils.isEmpty(stellarKey)) {
            RnLogger.log("BundleDispatcher, The appKey is empty");
            if (callback != null) {
                callback.onError(98, AppUtils.getString(R.string.lego_rn_app_key_empty));
            }
        } else {
            queryBundleVersion(stellarKey, new VersionResultCallback() {
                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }

                @Override
                public void onVersion(String androidUrl, RnVersionResult result) {
                    // Asset URLs need no download and are answered with a new result holding only
                    // the key and URL; VersionCache is not written.
                    if (androidUrl.startsWith("assets://")) {
                        RnVersionResult update = new RnVersionResult();
                        update.appKey = stellarKey;
                        update.androidUrl = androidUrl;
                        if (callback != null) {
                            callback.onVersion(update);
                        }
                    } else {
                        // Preload is forced on, so a version that needs downloading is fetched
                        // before the callback runs.
                        downloadForPreload(result, true, callback);
                    }
                }
            });
        }
    }

    /**
     * An empty URL reports error 98. With no result it downloads by URL alone with a null key;
     * with a result, downloadForPreload decides, preload forced on.
     */
    public void downloadBundle(@Nullable String downloadUrl, @Nullable RnVersionResult result, @Nullable VersionCheckCallback callback) {
        if (TextUtils.isEmpty(downloadUrl)) {
            RnLogger.log("BundleDispatcher, The downloadUrl is empty");
            if (callback != null) {
                callback.onError(98, AppUtils.getString(R.string.lego_rn_url_empty));
            }
        } else {
            RnLogger.log("BundleDispatcher, downloadBundle called downloadUrl=" + downloadUrl);
            if (result == null) {
                String filePath = RnCachePaths.getDownloadPath(downloadUrl);
                downloadAndUnzip(null, downloadUrl, filePath, callback);
            } else {
                downloadForPreload(result, true, callback);
            }
        }
    }

    /**
     * When no usable local bundle exists and the policy is cache-first, the caller gets
     * policy.localPath at once and the ZMAS fetch runs in the background with no callback. In
     * every other case the caller waits for the ZMAS fetch.
     */
    public void downloadBundleForZMAS(String stellarKey, String downloadUrl, @Nullable final StringLoadCallback callback) {
        RnLogger.log("BundleDispatcher, downloadBundleForZMAS called appKey=" + stellarKey + " downloadUrl=" + downloadUrl);
        if(!isLocalBundleExist(downloadUrl)){
            RnLogger.log("BundleDispatcher, downloadBundleForZMAS but local cache file not exist");
            CachePolicyEntry policy = RnBundleManager.getInstance().getCachePolicy(stellarKey);
            if (policy != null && policy.isCacheFirst()) {
                RnLogger.log("BundleDispatcher, downloadBundleForZMAS but cache policy first and localPath is exist");
                if (callback != null) {
                    callback.onSuccess(policy.localPath);
                }
                downloadZmasBundle(downloadUrl, null);
                return;
            }
        }

        downloadZmasBundle(downloadUrl, callback);
    }

    /**
     * 处理Stellar App的下载链接
     *
     * @param url      url 包含Stellar的下载链接或者Stellar配置资源
     * @param callback 回调能获取到下载链接
     */
    public void resolveBundleUrl(@Nullable String url, @Nullable final VersionResultCallback callback) {
        // Empty URLs report error 98. URLs without ZRN_URL_PREFIX are passed back unchanged with a
        // null result, so callbacks must accept a null result. Bundle URLs must yield a key, or
        // error 100 is reported.
        if (url == null || url.isEmpty()) {
            RnLogger.log("BundleDispatcher, The url is empty");
            if (callback != null) {
                callback.onError(98, AppUtils.getString(R.string.lego_rn_url_empty));
            }
        } else if (!url.contains(RnBundleManager.ZRN_URL_PREFIX)) {
            RnLogger.log("BundleDispatcher, The url is standard route");
            if (callback != null) {
                callback.onVersion(url, null);
            }
        } else {
            String stellarKey = RnCacheUtils.parseBundleName(url);
            if (TextUtils.isEmpty(stellarKey)) {
                RnLogger.log("BundleDispatcher, The rnAppKey is empty");
                if (callback != null) {
                    callback.onError(100, AppUtils.getString(R.string.lego_rn_app_key_empty));
                }
            } else {
                // 查询当前Stellar App的版本并分发. 运行失败返回错误原因，运行成功回调VersionResult对象
                queryBundleVersion(stellarKey, callback);
            }
        }
    }

    /**
     * Only a null value counts as missing. The cast is unchecked, so a value of the wrong type
     * throws ClassCastException at the caller's assignment, which queryZmasVersion catches.
     */
    private <T> T getMapValue(Map<String, Object> map, String key, T defaultValue) {
        Object value = map.get(key);
        return value != null ? (T) value : defaultValue;
    }

}
