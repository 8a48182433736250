/*
 * Carries gray-release targeting data: site, user id, the device OS release and a map of extra
 * rules. The setters return this so calls can be chained. toMap flattens everything into one map
 * for sending, so extra-rule keys sit beside the fixed fields.
 */
package com.brivitro.framework.upgrade.entity;

import android.os.Build;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Keep
public class GrayScale {
    private String site;
    private String userId;
    /**
     * 系统版本
     */
    private String osVersion;

    /**
     * 扩展字段
     */
    private Map<String, Object> extraParams;

    public GrayScale() {
        osVersion = Build.VERSION.RELEASE;
        extraParams = new HashMap<>();
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSite() {
        return site;
    }

    public String getUserId() {
        return userId;
    }

    public GrayScale setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * Adds to whatever map is current, including one passed in through setExtraParams.
     */
    public GrayScale setGrayRule(String key, String value) {
        extraParams.put(key, value);
        return this;
    }

    public GrayScale setSite(String site) {
        this.site = site;
        return this;
    }

    public GrayScale setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Fixed fields go in first, so an extra rule keyed site, userId or osVersion overwrites them;
     * for example, setGrayRule("site","b") after setSite("a") yields site=b. A null extra map is
     * skipped.
     */
    public Map toMap() {
        Map resultMap = new HashMap();
        resultMap.put("site", getSite());
        resultMap.put("userId", getUserId());
        resultMap.put("osVersion", getOsVersion());
        if (getExtraParams() != null) {
            Map map = getExtraParams();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                resultMap.put(key, map.get(key));
            }
        }
        return resultMap;
    }
}
