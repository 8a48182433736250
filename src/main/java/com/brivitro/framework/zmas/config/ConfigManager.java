/*
 * Holds the SDK's remote configuration as one untyped map and answers typed questions about it. A
 * lazily created single instance starts from the JSON that refresh() last stored in the cache;
 * refresh() asks ReportHelper for this package's data and, on success, replaces the map with the
 * reply's version.content and writes it back under the same key. Getters read the current map on
 * every call, so their answers change as soon as a refresh lands. Numeric getters fall back to a
 * default when a value is missing, unparseable or outside its range in Limits, and boolean getters
 * go through parseBoolean; a top-level enable value read as false sends many getters to their
 * defaults or to false.
 */
package com.brivitro.framework.zmas.config;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.manager.ZmasManager;
import com.brivitro.framework.zmas.zpackage.net.PackageVersionCallback;

import analytics.ReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager {

    private final static String PACKAGE_NAME = "com.brivitro.framework.zmas.config";

    public final static String CACHE_KEY = "ZMAS_PACKAGE_CACHE_KEY";

    private final static String ENABLE_KEY = "enable";
    private final static String NETWORK_REPORTER_KEY = "networkReporter";
    private final static String TIMER_PERIOD_KEY = "timerPeriod";


    private final static String CAT_KEY = "cat";
    private final static String CAT_ENABLE_KEY = "enable";
    private final static String MAX_START_TIME_KEY = "maxStartTime";
    private final static String MAX_STORE_NUMBER_KEY = "maxStoreNumber";
    private final static String MAX_STORE_TIME_KEY = "maxStoreTime";
    private final static String UPLOAD_HOST_KEY = "uploadHost";
    private final static String UPLOAD_NUMBER_KEY = "uploadNumber";
    private final static String UPLOAD_TRIGGER_NUMBER_KEY = "uploadTirggerNumber";
    private final static String UPLOAD_RETRY_COUNT_KEY = "uploadRetryCount";
    private final static String SERVICE_FAIL_COUNT_KEY = "serviceFailCount";

    private final static String FEEDBACK_KEY = "feedback";
    private final static String FEEDBACK_ENABLE_KEY = "enable";

    private final static String LOG_KEY = "log";
    private final static String CRASH_KEY = "crash";
    private final static String CRASH_ENABLE_KEY = "enable";
    private final static String LOG_ENABLE_KEY = "enable";
    private final static String SEND_REPORT_KEY = "sendReport";

    private final static String NETWORK_DOMAIN_BLACK_LIST_KEY = "networkDomainBlackList";

    private final static String NETWORK_DOMAIN_MAP_LIST_KEY = "networkDomainMapList";

    /**
     * May be null, for example after a reply without a usable version.content; every reader checks
     * for null and then uses its defaults.
     */
    public Map remoteConfig;

    /**
     * Set on the first getInstance() call and not replaced afterwards.
     */
    private static ConfigManager instance;

    private ConfigManager() {
        // Restores the map that refresh() last saved under the same key, so getters can answer
        // before any refresh has succeeded.
        remoteConfig = (Map) JsonUtil.fromJson(CacheHelper.getString(CACHE_KEY), Map.class);
    }

    /**
     * Numbers are truncated by longValue(), so 2.9 becomes 2. A string such as "abc" or "1.5"
     * makes parseLong throw NumberFormatException, which is caught here and gives the default.
     */
    private long toLongOr(Object value, long defaultVal) {
        if (value == null || (!(value instanceof Number) && !(value instanceof String))) {
            return defaultVal;
        }
        // 浮点数的字符串形式无法用 parseLong 解析
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    private Map<String, Object> getCatConfig() {
        // Returns a fresh copy of the cat section, or an empty map when the global switch is off,
        // the section is missing or it is not a map; callers can call containsKey without null
        // checks, and while disabled every cat-based getter returns its default.
        Map<String, Object> cat = new HashMap();
        if (isEnabled()) {
            Map map = remoteConfig;
            if (map != null && map.containsKey(CAT_KEY)) {
                Object catObject = remoteConfig.get(CAT_KEY);
                if (catObject != null && catObject instanceof Map) {
                    cat.putAll((Map) catObject);
                }
            }
        }
        return cat;

    }

    /**
     * Out-of-range values are replaced by the default, not clamped to the nearest bound: a
     * maxStoreNumber of 5000 against 1000..3000 yields 2000. A non-numeric value also yields
     * defaultVal, and every caller passes a default inside its own range.
     */
    private long readBoundedLong(String key, long defaultVal, long min, long max) {
        long result = defaultVal;
        Map<String, Object> cat = getCatConfig();
        if (cat.containsKey(key)) {
            long longValue = toLongOr(cat.get(key), defaultVal);
            boolean isWithinBounds = true;
            if (longValue < min || longValue > max) {
                isWithinBounds = false;
            }
            if (isWithinBounds) {
                result = longValue;
            }
        }
        return result;
    }

    private Map<String, Object> getCrashConfig() {
        // Same copy-or-empty rule as getCatConfig but without the global switch check;
        // isCrashEnabled checks isEnabled() itself, isSendReport does not.
        Map<String, Object> cat = new HashMap();
        Map map = remoteConfig;
        if (map != null && map.containsKey(CRASH_KEY)) {
            Object catObject = remoteConfig.get(CRASH_KEY);
            if (catObject != null && catObject instanceof Map) {
                cat.putAll((Map) catObject);
            }
        }
        return cat;
    }

    private Map<String, Object> getFeedbackConfig() {
        // Copy-or-empty read of the feedback section, independent of the global switch.
        Map<String, Object> cat = new HashMap();
        Map map = remoteConfig;
        if (map != null && map.containsKey(FEEDBACK_KEY)) {
            Object catObject = remoteConfig.get(FEEDBACK_KEY);
            if (catObject != null && catObject instanceof Map) {
                cat.putAll((Map) catObject);
            }
        }
        return cat;
    }

    public static ConfigManager getInstance() {
        // The constructor, and with it the cache read, runs only when no instance exists yet;
        // later map changes come from refresh().
        if (null == instance) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private Map<String, Object> getLogConfig() {
        // Copy-or-empty read of the log section, independent of the global switch.
        Map<String, Object> cat = new HashMap();
        Map map = remoteConfig;
        if (map != null && map.containsKey(LOG_KEY)) {
            Object catObject = remoteConfig.get(LOG_KEY);
            if (catObject != null && catObject instanceof Map) {
                cat.putAll((Map) catObject);
            }
        }
        return cat;
    }

    /**
     * A JSON list is turned back into a string with JsonUtil.toJson() and parsed again.
     */
    private ArrayList<String> readStringList(String key) {
        // Reads a top-level key rather than one inside cat, and returns an empty list when the
        // global switch is off or when the value is missing or not a List.
        ArrayList<String> resultList = new ArrayList<String>();
        if (!isEnabled()) {
            return resultList;
        }

        // 检查配置是否存在且是List类型
        if (remoteConfig != null && remoteConfig.containsKey(key)) {
            Object configValue = remoteConfig.get(key);
            if (configValue instanceof java.util.List) {
                ArrayList<String> originList = JsonUtil.fromJson(JsonUtil.toJson(configValue), ArrayList.class);
                resultList = originList;
            }
        }

        return resultList;
    }

    /**
     * Only Boolean, String and Integer are interpreted: "TRUE" or "1" give true and any other
     * string, such as "yes", gives false; Integer 1 gives true and any other Integer false. Null
     * and other types, for example a Long or Double holding 1, return defaultVal.
     */
    private boolean parseBoolean(Object configVal, boolean defaultVal) {
        if (configVal != null) {
            if (configVal instanceof Boolean) {
                return (Boolean) configVal;
            } else if (configVal instanceof String) {
                String strVal = (String) configVal;
                boolean is1 = "1".equalsIgnoreCase(strVal);
                boolean isTrue = "true".equalsIgnoreCase(strVal);
                return isTrue || is1;
            } else if (configVal instanceof Integer) {
                if ((Integer) configVal == 1) {
                    return true;
                }
                return false;
            }
        }
        return defaultVal;
    }

    public void refresh() {
        // The map changes only inside onSuccess; onFail just logs, so the current map and the
        // cache stay as they were.
        ReportHelper.report(PACKAGE_NAME, new PackageVersionCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                Logger.info("ZMAS SDK配置刷新成功：" + (map != null ? map.toString() : "null"));
                // Cleared first, so a reply without a usable version.content leaves the map null
                // and all getters on their defaults, and that null state is what gets cached
                // below.
                remoteConfig = null;
                if (map != null && map.containsKey("version")) {
                    Object version = map.get("version");
                    if (version != null) {
                        // version 可能是 Map，也可能是 JSON 字符串
                        Map versionMap = null;
                        if (version instanceof Map) {
                            versionMap = (Map) version;
                        } else if (version instanceof String) {
                            // 如果 version 是字符串，尝试解析为 Map
                            versionMap = (Map) JsonUtil.fromJson((String) version, Map.class);
                        }

                        if (versionMap != null && versionMap.containsKey("content")) {
                            Object content = versionMap.get("content");
                            if (content != null) {
                                // content 同样可能是 Map 或 JSON 字符串
                                Map contentMap = null;
                                if (content instanceof Map) {
                                    contentMap = (Map) content;
                                } else if (content instanceof String) {
                                    contentMap = (Map) JsonUtil.fromJson((String) content, Map.class);
                                }

                                // A content string that does not parse to a map also leaves the
                                // map null.
                                if (contentMap != null) {
                                    remoteConfig = contentMap;
                                }
                            }
                        }
                    }
                }
                // The literal equals CACHE_KEY, which the constructor reads back.
                CacheHelper.putString("ZMAS_PACKAGE_CACHE_KEY", JsonUtil.toJson(remoteConfig));
            }

            @Override
            public void onFail(String msg) {
                Logger.error("ZMAS SDK配置刷新异常：" + msg);
            }
        });
    }

    public long getMaxStartTime() {
        // The default equals the upper bound, 20000, so a configured value in 1..20000 can only
        // lower it.
        return readBoundedLong(MAX_START_TIME_KEY, Limits.MAX_START_TIME, Limits.MIN_START_TIME, Limits.MAX_START_TIME);
    }

    public long getMaxStoreNumber() {
        return readBoundedLong(MAX_STORE_NUMBER_KEY, 2000L, Limits.MIN_STORE_NUMBER, Limits.MAX_STORE_NUMBER);
    }

    public long getMaxStoreTime() {
        return readBoundedLong(MAX_STORE_TIME_KEY, 240000L, Limits.MIN_STORE_TIME, Limits.MAX_STORE_TIME);
    }

    public long getServiceFailCount() {
        // Default is 2 + 3 = 5, inside the range 2..10.
        return readBoundedLong(SERVICE_FAIL_COUNT_KEY, Limits.MIN_FAIL_COUNT + 3L, Limits.MIN_FAIL_COUNT, Limits.MAX_FAIL_COUNT);
    }

    public String getUploadHost() {
        // Falls back to ZmasManager.getBaseUrl() when cat.uploadHost is missing or not a String.
        String result = ZmasManager.getBaseUrl();

        Map<String, Object> cat = getCatConfig();
        // While the global switch is off getCatConfig is empty, so the base URL is returned.
        if (cat.containsKey("uploadHost")) {
            Object uploadHost = cat.get("uploadHost");
            if (uploadHost != null && uploadHost instanceof String) {
                result = (String) uploadHost;
            }
        }
        return result;
    }

    public long getUploadNumber() {
        // Default is 200 / 2 = 100, inside 1..200.
        return readBoundedLong("uploadNumber", Limits.MAX_UPLOAD_NUMBER / 2, Limits.MIN_UPLOAD_NUMBER, Limits.MAX_UPLOAD_NUMBER);
    }

    public long getUploadRetryCount() {
        // Default is 2 + 3 = 5, inside 2..10.
        return readBoundedLong(UPLOAD_RETRY_COUNT_KEY, Limits.MIN_RETRY_COUNT + 3L, Limits.MIN_RETRY_COUNT, Limits.MAX_RETRY_COUNT);
    }

    public long getUploadTriggerNumber() {
        // Uses the same default of 100 as getUploadNumber but accepts values up to
        // Integer.MAX_VALUE.
        return readBoundedLong(UPLOAD_TRIGGER_NUMBER_KEY, Limits.MAX_UPLOAD_NUMBER / 2, Limits.MIN_TRIGGER_NUMBER, Limits.MAX_TRIGGER_NUMBER);
    }

    // =============== 网络监控配置方法 ===============

    /**
     * 获取网络域名黑名单
     *
     * @return 黑名单列表
     */
    public List<String> getNetworkDomainBlackList() {
        return readStringList(NETWORK_DOMAIN_BLACK_LIST_KEY);
    }

    /**
     * 获取网络域名映射列表
     *
     * @return 域名映射列表
     */
    public List<String> getNetworkDomainMapList() {
        return readStringList(NETWORK_DOMAIN_MAP_LIST_KEY);
    }

    public long getTimerPeriod() {
        // timerPeriod is a top-level key, not part of cat; a value such as 30000 lies below 60000
        // and gives 240000, as does a missing or non-numeric value.
        long result = 240000;
        if (isEnabled()) {
            Map map = remoteConfig;
            if (map != null) {
                long realValue = toLongOr(map.get(TIMER_PERIOD_KEY), 240000);
                if (realValue >= Limits.MIN_TIMER_PERIOD && realValue <= Limits.MAX_TIMER_PERIOD) {
                    result = realValue;
                }
            }
        }
        return result;
    }

    public boolean isCatEnabled() {
        // A missing cat.enable means enabled; the value goes through parseBoolean, so false or "0"
        // turns it off.
        boolean configResult = true;
        // 检查CAT总配置
        Map<String, Object> cat = getCatConfig();
        if (cat.containsKey(CAT_ENABLE_KEY)) {
            Object catEnable = cat.get(CAT_ENABLE_KEY);
            configResult = parseBoolean(catEnable, true);
        }
        return configResult;
    }

    public boolean isCrashEnabled() {
        // The global switch is checked before the crash section, so a disabled config gives false
        // whatever crash.enable says.
        if (!isEnabled()) {
            return false;
        }
        boolean configResult = true; // 默认true
        Map<String, Object> crash = getCrashConfig();
        if (crash.containsKey(CRASH_ENABLE_KEY)) {
            Object crashEnable = crash.get(CRASH_ENABLE_KEY);
            configResult = parseBoolean(crashEnable, true);
        }
        return configResult;
    }

    public boolean isSendReport() {
        // Reads crash.sendReport without checking isEnabled(), so the global switch does not
        // affect this result.
        boolean configResult = true; // 默认true
        Map<String, Object> crash = getCrashConfig();
        if (crash.containsKey(SEND_REPORT_KEY)) {
            Object sendReport = crash.get(SEND_REPORT_KEY);
            configResult = parseBoolean(sendReport, true);
        }
        return configResult;
    }

    public boolean isFeedbackEnabled() {
        if (!isEnabled()) {
            return false;
        }
        boolean configResult = true; // 默认true
        Map<String, Object> feedbackMap = getFeedbackConfig();
        if (feedbackMap.containsKey(FEEDBACK_ENABLE_KEY)) {
            Object feedbackEnable = feedbackMap.get(FEEDBACK_ENABLE_KEY);
            configResult = parseBoolean(feedbackEnable, true);
        }
        return configResult;
    }

    public boolean isLogEnabled() {
        if (!isEnabled()) {
            return false;
        }
        boolean configResult = true; // 默认true
        Map<String, Object> logMap = getLogConfig();
        if (logMap.containsKey(LOG_ENABLE_KEY)) {
            Object logEnable = logMap.get(LOG_ENABLE_KEY);
            configResult = parseBoolean(logEnable, true);
        }
        return configResult;
    }

    public boolean isEnabled() {
        // An absent map or key counts as enabled; the value is read with parseBoolean, so false,
        // "false" or Integer 0 disables.
        boolean globalEnable = true; // 默认true

        // 检查ZMAS总配置
        if (remoteConfig != null && remoteConfig.containsKey(ENABLE_KEY)) {
            Object enableValue = remoteConfig.get(ENABLE_KEY);
            globalEnable = parseBoolean(enableValue, true);
        }

        return globalEnable;
    }

    public boolean isNetworkReporterEnabled() {
        // Only false while the global switch is off, when the map is null, or when parseBoolean
        // reads the value as false; a map without networkReporter hands parseBoolean a null and so
        // yields true.
        boolean configResult = false; // 默认false
        if (isEnabled()) {
            if (remoteConfig != null) {
                Object enableValue = remoteConfig.get(NETWORK_REPORTER_KEY);
                configResult = parseBoolean(enableValue, true);
            }
        }
        return configResult;
    }

    // 数值常量池
    static class Limits {
        /**
         * Times are in milliseconds and the rest are plain counts; each pair gives the inclusive
         * range that readBoundedLong or getTimerPeriod accepts.
         */
        public static final long MIN_TIMER_PERIOD = 60000; //1分钟，默认4分钟
        public static final long MAX_TIMER_PERIOD = 300000; //5分钟

        // 启动时间（毫秒）
        public static final long MIN_START_TIME = 1;
        public static final long MAX_START_TIME = 20000;

        public static final long MIN_STORE_TIME = 1000;
        // 存储条数与存储时间（毫秒）
        public static final long MAX_STORE_NUMBER = 3000;
        public static final long MIN_STORE_NUMBER = 1000;
        public static final long MAX_STORE_TIME = 300000;

        // 上传参数
        public static final long MIN_UPLOAD_NUMBER = 1;
        public static final long MAX_UPLOAD_NUMBER = 200;

        public static final long MIN_TRIGGER_NUMBER = 1;
        /**
         * Equals Integer.MAX_VALUE, so any positive int is accepted as a trigger number.
         */
        public static final long MAX_TRIGGER_NUMBER = 2147483647;
        public static final long MIN_RETRY_COUNT = 2;
        public static final long MAX_RETRY_COUNT = 10;

        public static final long MIN_FAIL_COUNT = 2;
        public static final long MAX_FAIL_COUNT = 10;
    }
}
