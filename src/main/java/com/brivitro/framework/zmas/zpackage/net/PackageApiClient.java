/*
 * Queries a backend for package version data and turns the answers into local state. Each request
 * body comes from buildParams, which combines the app key, the app's version name, the cached user
 * code and an optional tag map, and is posted as JSON to baseUrl plus a path. queryAppVersions
 * caches a per-appKey summary as one string, starts preloads for enabled items of type "4" or "8",
 * and then notifies the PackageCache observers. queryPackageVersion reports through a
 * PackageVersionCallback. queryPackageVersionResponse blocks and returns the raw response. Both
 * use one HTTP cache entry per app key.
 */
package com.brivitro.framework.zmas.zpackage.net;

import android.text.TextUtils;

import app.network.response.ResponseHandler;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.network.request.CacheKeyProvider;
import com.brivitro.framework.network.request.HttpRequest;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.base.util.AppInfoUtils;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.zpackage.net.bean.ApplicationBean;
import com.brivitro.framework.zmas.zpackage.net.queue.PackageDownloadManager;

import packagecache.PackageCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class PackageApiClient {

    private static final String TEST_BASE_URL = "https://staging.example";
    private static final String PROD_BASE_URL = "https://production.example";
    /**
     * Takes the backend.baseUrl system property if set, otherwise the production URL. Requests and
     * cache-key providers read it when they run, so changing it only affects later requests.
     */
    private String baseUrl = System.getProperty("backend.baseUrl", PROD_BASE_URL);
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PackageApiClient instance;

    private PackageApiClient() {

    }

    /**
     * appKey is put as given, even when null. version and userCode are added only when non-empty,
     * and tag only when tagMap is non-null. Example: appKey "a", version "1.2", empty user code
     * and null tags give {appKey=a, version=1.2}.
     */
    private Map<String, Object> buildParams(String appKey, Map<String, Object> tagMap) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("appKey", appKey);
        String version = AppInfoUtils.getVersionName();
        if (!TextUtils.isEmpty(version)) {
            params.put("version", version);
        }
        String userCode = PackageCache.getInstance().getUserCode();
        if (!TextUtils.isEmpty(userCode)) {
            params.put("userCode", userCode);
        }
        if (tagMap != null) {
            params.put("tag", tagMap);
        }
        return params;
    }

    public static PackageApiClient getInstance() {
        if (instance == null) {
            instance = new PackageApiClient();
        }
        return instance;
    }

    /**
     * 使用测试环境，默认正式环境使用
     */
    public void useTestEnvironment() {
        baseUrl = TEST_BASE_URL;
    }


    /**
     * Sends every parameter held by PackageCache as the tag map. There is no callback: the result
     * is only logged, cached and broadcast to observers.
     */
    public void queryAppVersions(String appKey) {
        String requestUrl = baseUrl + "/versions/querySubApps";
        NetworkClient.post()
                .url(requestUrl)
                .content(JsonUtil.toJson(buildParams(appKey, PackageCache.getInstance().getAllParams())))
                .mediaType(MediaType.parse("application/json"))
                .enqueue(new ResponseHandler<Response<Map<String, List<ApplicationBean>>>>() {

                    @Override
                    public void onFailure(Exception exception) {
                        Logger.info("Lego_ZMAS_ZPackage", "AppVersionsError:" + exception.getMessage());
                    }

                    @Override
                    public void onSuccess(Response<Map<String, List<ApplicationBean>>> response) {
                        if (response.isSuccess()) {
                            Logger.info("Lego_ZMAS_ZPackage", "AppVersionsSuccess:" + response.getResult());
                            // Keyed by each item's appKey, so an appKey that appears in several
                            // groups, or twice in one list, keeps only its last entry.
                            Map<String, Map<String, Object>> appDataMap = new HashMap<>();
                            Map<String, List<ApplicationBean>> result = response.getResult();
                            // A null or empty result still falls through, writes an empty JSON
                            // object over the cached snapshot and notifies observers.
                            if (result != null && !result.isEmpty()) {
                                Set<String> keySet = result.keySet();
                                for (String key : keySet) {
                                    List<ApplicationBean> list = result.get(key);
                                    if (list != null && !list.isEmpty()) {
                                        for (ApplicationBean item : list) {
                                            ApplicationBean.Version version = item.getVersion();
                                            // Each entry holds the type, the whole item serialized
                                            // under app_data, and the version's content and ext
                                            // when a version exists.
                                            Map<String, Object> map = new HashMap<>(2);
                                            map.put("type", item.getType());
                                            map.put("app_data", JsonUtil.toJson(item));
                                            if (version != null) {
                                                map.put("content", version.getContent());
                                                map.put("ext", version.getExt());
                                            }
                                            appDataMap.put(item.getAppKey(), map);
                                            // Preloading needs a version because the download URL
                                            // lives in its ext JSON. Type "4" reads androidUrl,
                                            // type "8" reads h5fileUrl, and other types are not
                                            // preloaded.
                                            if (item.getVersion() != null) {
                                                String type = item.getType();
                                                if (TextUtils.equals(type, "4")) {
                                                    preloadIfEnabled(item.getContent(), item.getVersion().getExt(), "androidUrl");
                                                } else if (TextUtils.equals(type, "8")) {
                                                    preloadIfEnabled(item.getContent(), item.getVersion().getExt(), "h5fileUrl");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The whole snapshot is replaced before observers are notified, so
                            // observers that read this cache key see the new data.
                            CacheHelper.putString("package_cache_key", JsonUtil.toJson(appDataMap));
                            PackageCache.getInstance().getObserver().notifyObservers();
                        } else {
                            Logger.info("Lego_ZMAS_ZPackage", "AppVersionsError:" + response.getMessage());
                        }
                    }
                });
    }


    public void queryPackageVersion(String appKey, Map<String, Object> tagMap, PackageVersionCallback callback) {
        String requestUrl = baseUrl + "/versions/query";
        NetworkClient.post()
                .url(requestUrl)
                .mediaType(MediaType.parse("application/json"))
                .content(JsonUtil.toJson(buildParams(appKey, tagMap)))
                .cache(true)
                .cacheKey(new CacheKeyProvider() {
                    @Override
                    public String getCacheKey(HttpRequest request) {
                        return baseUrl + "/versions/" + appKey;
                    }
                })
                .enqueue(new ResponseHandler<Response<Map<String, Object>>>() {
                    @Override
                    public void onFailure(Exception exception) {
                        Logger.info("Lego_ZMAS_ZPackage", "queryPackageVersionError:" + exception.getMessage());
                        if (callback != null) {
                            callback.onFail(exception.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Response<Map<String, Object>> response) {
                        Logger.info("Lego_ZMAS_ZPackage", "queryPackageVersionSuccess:" + JsonUtil.toJson(response));
                        if (callback != null) {
                            if (response != null && response.isSuccess()) {
                                callback.onSuccess(response.getResult());
                            } else {
                                // A null response falls back to a fixed generic error message.
                                callback.onFail(response != null ? response.getMessage() : "网络请求异常，请稍后重试！");
                            }
                        }
                    }
                });
    }

    /**
     * Runs on the calling thread and returns the raw OkHttp response, which the caller must close.
     * It throws IOException on failure and shares queryPackageVersion's cache key.
     */
    public okhttp3.Response queryPackageVersionResponse(String appKey) throws IOException {
        String requestUrl = baseUrl + "/versions/query";
        return NetworkClient.post()
                .url(requestUrl)
                .mediaType(MediaType.parse("application/json"))
                .content(JsonUtil.toJson(buildParams(appKey, PackageCache.getInstance().getAllParams())))
                .cache(true)
                .cacheKey(new CacheKeyProvider() {
                    @Override
                    public String getCacheKey(HttpRequest request) {
                        return baseUrl + "/versions/" + appKey;
                    }
                })
                .execute();
    }

    /**
     * Returns silently unless content has preLoad true, ext is non-empty JSON, and that JSON holds
     * a non-empty string under fileUrlKey. preLoad is cast to Boolean, so it must arrive as a JSON
     * boolean. Example: content {preLoad=true} with ext {"h5fileUrl":"u"} and key h5fileUrl queues
     * "u". The null callback means no outcome is reported.
     */
    @SuppressWarnings("unchecked")
    private void preloadIfEnabled(Map content, String ext, String fileUrlKey) {
        if (content == null || !content.containsKey("preLoad")) {
            return;
        }
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        Object preLoad = content.get("preLoad");
        if (preLoad == null) {
            return;
        }
        if (!(Boolean) preLoad) {
            return;
        }
        Map tempMap = JsonUtil.fromJson(ext, HashMap.class);
        if (tempMap == null || !tempMap.containsKey(fileUrlKey)) {
            return;
        }
        String fileUrl = (String) tempMap.get(fileUrlKey);
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        PackageDownloadManager.getInstance().preload(fileUrl, null);
    }
}
