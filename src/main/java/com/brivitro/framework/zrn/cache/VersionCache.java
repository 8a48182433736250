/*
 * Keeps one RnVersionResult per appKey, stored as JSON in the LEGO_ZRN_DATA preference store and
 * mirrored in memory, plus per-appKey sync times held only in memory. Every version read and write
 * goes through getVersionResult, which returns the in-memory instance. On first use it loads that
 * instance from JSON, or creates and saves a default. setVersionCode and updateVersionResult
 * change that shared instance and write it back, so callers holding it see the change.
 */
package com.brivitro.framework.zrn.cache;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.brivitro.framework.store.PreferenceStore;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

public class VersionCache extends PreferenceStore {
    private static final VersionCache INSTANCE = new VersionCache();
    private static final String STORE_NAME = "LEGO_ZRN_DATA";
    private final ArrayMap<String, RnVersionResult> resultMap = new ArrayMap<>();
    private final ArrayMap<String, Long> syncTimes = new ArrayMap<>();

    private VersionCache() {
        super(AppUtils.getApplication(), STORE_NAME);
    }

    public static VersionCache getInstance() {
        return INSTANCE;
    }

    /**
     * Sync-time keys carry a prefix but live in their own map, separate from the version entries.
     */
    private String syncTimeKey(String appKey) {
        return "sync_time_" + appKey;
    }

    public void setVersionCode(String appKey, String versionCode) {
        // Loading goes through getVersionResult, so setting a code for an unknown appKey also
        // creates and stores its entry.
        RnVersionResult versionResult = getVersionResult(appKey);
        versionResult.versionCode = versionCode;
        putString(appKey, versionResult.toJson());
    }

    /**
     * Synchronized so that two threads asking for the same new appKey get the same instance. If
     * fromJson yields null, a fresh result with only appKey set is stored and cached.
     */
    @NonNull
    public synchronized RnVersionResult getVersionResult(String appKey) {
        RnVersionResult cacheResult = this.resultMap.get(appKey);
        if (cacheResult != null) {
            return cacheResult;
        } else {
            String json = getString(appKey);
            RnVersionResult rnVersionResult = RnVersionResult.fromJson(json);
            if (rnVersionResult == null) {
                rnVersionResult = new RnVersionResult();
                rnVersionResult.appKey = appKey;
                putString(appKey, rnVersionResult.toJson());
            }
            this.resultMap.put(appKey, rnVersionResult);
            return rnVersionResult;
        }
    }

    public long getSyncTime(String appKey) {
        // Sync times are never written to the preference store, so after a process restart every
        // appKey reads 0 until setSyncTime is called again.
        Long syncTime = this.syncTimes.get(syncTimeKey(appKey));
        return syncTime != null ? syncTime.longValue() : 0L;
    }

    public String getVersionCode(String appKey) {
        return getVersionResult(appKey).versionCode;
    }

    public void updateVersionResult(String appKey, RnVersionResult result) {
        RnVersionResult curr = getVersionResult(appKey);
        // The cached instance is updated in place through copyOf rather than replaced, so
        // references already handed out remain the cached ones.
        curr.copyOf(result);
        putString(appKey, curr.toJson());
    }

    public void setSyncTime(String appKey, long time) {
        this.syncTimes.put(syncTimeKey(appKey), Long.valueOf(time));
    }
}
