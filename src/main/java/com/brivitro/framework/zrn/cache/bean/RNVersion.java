/*
 * Request body for a version query. packageName copies the static pkName when each instance is
 * created, so pkName must be set before requests are built, and a later change does not update
 * existing objects.
 */
package com.brivitro.framework.zrn.cache.bean;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 版本查询请求体
 */
@Keep
public class RNVersion {

    /**
     * 包名，所有请求共用
     */
    public static String pkName;

    public String appKey;
    public String userCode;
    public Map<String, Object> tag;
    public String packageName = pkName;

    @Override
    public String toString() {
        return "RNVersion{appKey=" + appKey + ", userCode=" + userCode + ", tag=" + tag + ", packageName=" + packageName + "}";
    }
}
