/*
 * Singleton front for web resource packages. Package metadata is one JSON string cached under
 * PACKAGE_CACHE_KEY, package files sit in PackageDownloadManager's cache directory, and version
 * queries go through PackageApiClient. Many entry points first check ZmasManager readiness and,
 * when it is not ready, return a default, do nothing or report an error. The setters fill
 * commonParams, extras and token, which getAllParams, downloadPackage and refreshPackages read at
 * call time, so values must be set before those calls to be sent. Observers register on the
 * VersionChangeNotifier created in the constructor.
 */
package packagecache;

import android.text.TextUtils;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.manager.ZmasManager;
import com.brivitro.framework.zmas.zpackage.net.PackageApiClient;
import com.brivitro.framework.zmas.zpackage.net.queue.PackageDownloadManager;
import com.brivitro.framework.zmas.zpackage.observer.ObserverSubject;
import com.brivitro.framework.zmas.zpackage.observer.ValueObserver;
import com.brivitro.framework.zmas.zpackage.observer.VersionChangeNotifier;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import storage.FileNameUtil;

/**
 * 管理 Web 资源包的下载与缓存
 */
public class PackageCache {

    /**
     * The stored value is a JSON object keyed by package name, and each entry holds type, content,
     * app_data and ext fields that are read as strings below.
     */
    public static final String PACKAGE_CACHE_KEY = "package_cache_key";//所有web资源包信息的缓存

    public static final String TYPE_KEY = "type";
    public static final String APP_DATA_KEY = "app_data";
    public static final String CONTENT_KEY = "content";
    public static final String EXT_KEY = "ext";

    /**
     * These codes choose how content is parsed in getCachedOrDefault: 5 as an object, 6 as a list
     * of name/file entries, and 4 or 8 as an object with an ext fallback. Any other type yields
     * the default.
     */
    public static final String TYPE_CODE_4 = "4";
    public static final String TYPE_CODE_5 = "5";
    public static final String TYPE_CODE_6 = "6";
    public static final String TYPE_CODE_8 = "8";

    private static final String USER_ID_KEY = "userId";
    private static final String USER_CODE_KEY = "userCode";
    private static final String SITE_KEY = "site";
    private static final String OS_VERSION_KEY = "osVersion";
    private static final String LANG_KEY = "lang";

    /**
     * The minimum gap for refreshIfStale: 20000 ms is 20 seconds.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    /**
     * Created lazily by getInstance on first use.
     */
    private static PackageCache instance;
    private ObserverSubject observer;
    /**
     * Request parameters keyed by the constants above; getAllParams copies this map rather than
     * exposing it.
     */
    private Map<String, Object> commonParams = new HashMap<>();
    private Map<String, Object> extras;

    /**
     * Starts at 0, so the first refreshIfStale call always refreshes, because the current time
     * minus 0 is far above 20000.
     */
    private long lastRefreshTime;
    private String token;

    public static PackageCache getInstance() {
        if (instance == null) {
            instance = new PackageCache();
        }
        return instance;
    }

    /**
     * A null observer, or a call made while not ready, is ignored silently.
     */
    public <T> void addObserver(ValueObserver<T> observer) {
        if (!ZmasManager.getInstance().isReady()) return;
        if (observer != null) {
            this.observer.addObserver(observer);
        }
    }

    /**
     * The metadata entry is removed before the files, so lookups return defaults even while
     * deletion is still running.
     */
    public void clearPackageCache() {
        if (!ZmasManager.getInstance().isReady()) return;
        CacheHelper.remove(PACKAGE_CACHE_KEY);
        File cacheDir = PackageDownloadManager.getInstance().getCacheDir();
        if (cacheDir.exists()) {
            // File.delete only removes an empty directory, so the contents are removed first.
            deleteRecursively(cacheDir);
        }
    }

    /**
     * Only switches to the test environment; passing false changes nothing and does not switch
     * back.
     */
    public void sync(boolean isTest) {
        if (isTest) {
            PackageApiClient.getInstance().useTestEnvironment();
        }
    }

    /**
     * Passes a null default, so a missing entry returns null. T is unchecked, so a wrong type
     * fails with ClassCastException at the caller.
     */
    public <T> T getCached(String packageName, String key) {
        return getCachedOrDefault(packageName, key, null);
    }

    /**
     * Each call re-reads and re-parses the whole cached JSON. An empty string, a null parse result
     * or an unknown package name all return defaultVales.
     */
    public <T> T getCachedOrDefault(String packageName, String key, T defaultVales) {
        if (!ZmasManager.getInstance().isReady()) return defaultVales;
        String cacheValue = CacheHelper.getString(PACKAGE_CACHE_KEY, "");
        if (TextUtils.isEmpty(cacheValue)) return defaultVales;
        Map<String, Object> packageCache = JsonUtil.fromJson(cacheValue, HashMap.class);
        if (packageCache == null) return defaultVales;

        // Assumes each entry is itself a map and that type and content are strings; any other
        // shape throws ClassCastException.
        Map<String, Object> packageObj = (Map<String, Object>) packageCache.get(packageName);
        if (packageObj == null) return defaultVales;

        String type = (String) packageObj.get(TYPE_KEY);
        String content = (String) packageObj.get(CONTENT_KEY);
        Object value = null;

        // Example: type "5", content {"title":"Hi"}, key "title" gives "Hi".
        if (TextUtils.equals(type, TYPE_CODE_5)) {
            Map<String, Object> map5 = JsonUtil.fromJson(content, HashMap.class);
            if (map5 != null) {
                value = map5.get(key);
            }
        } else if (TextUtils.equals(type, TYPE_CODE_6)) {
            // Example: content [{"name":"a.png","file":"/x"}] with key "a.png" gives "/x". The
            // first match wins, and an empty list returns the default early.
            List<Map<String, Object>> list6 = JsonUtil.fromJson(content, List.class);
            if (list6 == null || list6.isEmpty()) return defaultVales;
            for (Map<String, Object> map6 : list6) {
                String name = (String) map6.get("name");
                if (TextUtils.equals(name, key)) {
                    value = map6.get("file");
                    break;
                }
            }
        } else if (TextUtils.equals(type, TYPE_CODE_4) || TextUtils.equals(type, TYPE_CODE_8)) {
            // Content is checked first, then ext. Example: content {"a":1}, ext {"b":2}, key "b"
            // gives 2. A key present with a null value also falls through to ext.
            Map<String, Object> map4 = JsonUtil.fromJson(content, HashMap.class);
            if (map4 != null && map4.containsKey(key)) {
                value = map4.get(key);
            }
            if (value == null) {
                String ext = (String) packageObj.get(EXT_KEY);
                if (ext != null) {
                    Map<String, Object> extMap = JsonUtil.fromJson(ext, HashMap.class);
                    if (extMap != null && extMap.containsKey(key)) {
                        value = extMap.get(key);
                    }
                }
            }
        }
        // A stored null is indistinguishable from a missing key, because both return defaultVales.
        return value != null ? (T) value : defaultVales;
    }

    /**
     * Every failure path returns a new empty map, so callers can add to it without touching shared
     * state.
     */
    public Map<String, Object> getAppData(String packageName) {
        Map<String, Object> appDateMap = new HashMap<>();
        if (!ZmasManager.getInstance().isReady()) return appDateMap;
        String cacheValue = CacheHelper.getString(PACKAGE_CACHE_KEY, "");
        if (TextUtils.isEmpty(cacheValue)) return appDateMap;
        Map<String, Object> packageCache = JsonUtil.fromJson(cacheValue, HashMap.class);
        if (packageCache == null) return appDateMap;
        Map<String, Object> packageObj = (Map<String, Object>) packageCache.get(packageName);
        if (packageObj == null) return appDateMap;

        String appData = (String) packageObj.get(APP_DATA_KEY);
        return TextUtils.isEmpty(appData) ? appDateMap : JsonUtil.fromJson(appData, Map.class);
    }

    /**
     * Builds the path without checking that it exists. isPackageDownloaded uses the same path plus
     * exists().
     */
    public File getPackageFile(String packageName) {
        return new File(PackageDownloadManager.getInstance().getCacheDir(), FileNameUtil.getFileName(packageName));
    }

    public ObserverSubject getObserver() {
        return observer;
    }

    /**
     * Extras overwrite common keys. Example: site=A in commonParams and site=B in extras give
     * site=B.
     */
    public Map<String, Object> getAllParams() {
        Map<String, Object> params = new HashMap<>(commonParams);
        if (extras != null) {
            params.putAll(extras); // 额外参数
        }
        return params;
    }

    /**
     * Returns null until setUserCode has been called.
     */
    public String getUserCode() {
        return commonParams.containsKey(USER_CODE_KEY) ? (String) commonParams.get(USER_CODE_KEY) : null;
    }

    /**
     * osVersion enters commonParams only through this method, so it is absent from requests until
     * it has been called.
     */
    public void updateOsVersion() {
        commonParams.put(OS_VERSION_KEY, DeviceInfoUtils.getOsVersion());
    }

    public boolean isPackageDownloaded(String packageName) {
        File file = new File(PackageDownloadManager.getInstance().getCacheDir(), FileNameUtil.getFileName(packageName));
        return file.exists();
    }

    /**
     * Errors are reported through the callback when the manager is not ready or url is null or
     * empty. Otherwise preload owns the callback, and a null callback is passed through unchanged.
     */
    public void loadPackage(String url, PackageCallback callback) {
        if (!ZmasManager.getInstance().isReady()) {
            if (callback != null) {
                callback.onError(new Exception("ZMAS is unavailable"));
            }
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            PackageDownloadManager.getInstance().preload(url, callback);
        } else {
            Logger.error("Lego_ZMAS_ZPackage", "文件加载地址为空：" + url);
            if (callback != null) {
                callback.onError(new Exception("load url isEmpty"));
            }
        }
    }

    /**
     * getAllParams is evaluated now, so parameters set later are not part of this query.
     */
    public void downloadPackage(String url, com.brivitro.framework.zmas.zpackage.net.PackageVersionCallback callback) {
        if (!ZmasManager.getInstance().isReady()) {
            if (callback != null) {
                callback.onFail("ZMAS is unavailable");
            }
            return;
        }
        PackageApiClient.getInstance().queryPackageVersion(url, getInstance().getAllParams(), callback);
    }

    //刷新web资源包版本
    public void refreshPackages() {
        if (!ZmasManager.getInstance().isReady()) return;
        // Sends whatever token was last set, which is null if setToken was never called.
        PackageApiClient.getInstance().queryAppVersions(token);
    }

    //刷新web资源包，如果超过限定时间
    public void refreshIfStale() {
        if (!ZmasManager.getInstance().isReady()) return;
        // The difference is turned into a string and parsed back, which gives the same long.
        // Example: last refresh at 1000 and now 15000 gives 14000, which is below 20000, so
        // nothing happens.
        long t = Long.parseLong(String.valueOf(System.currentTimeMillis() - lastRefreshTime));
        if (t >= TIMEOUT_MILLIS) {
            refreshPackages();
            // The timestamp is updated only after an actual refresh, so skipped calls do not
            // extend the window.
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    public <T> void removeObserver(ValueObserver<T> observer) {
        if (!ZmasManager.getInstance().isReady()) return;
        if (observer != null) {
            this.observer.removeObserver(observer);
        }
    }

    /**
     * The token is only stored here; refreshPackages reads it on its next call.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Keeps the caller's map reference, so later changes to it show up in getAllParams. Passing
     * null drops the extras.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setSite(String site) {
        commonParams.put(SITE_KEY, site);
    }

    public void setUserCode(String userCode) {
        commonParams.put(USER_CODE_KEY, userCode);
    }

    public void setUserId(String userId) {
        commonParams.put(USER_ID_KEY, userId);
    }

    /**
     * Skips the readiness check and throws IOException synchronously. Under OkHttp's rules the
     * caller must close the returned Response.
     */
    public Response requestPackage(String packageName) throws IOException {
        return PackageApiClient.getInstance().queryPackageVersionResponse(packageName);
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. listFiles returns null
     * for a plain file, which ends the recursion, and delete failures are ignored.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PackageCache() {
        observer = new VersionChangeNotifier();
    }

}
