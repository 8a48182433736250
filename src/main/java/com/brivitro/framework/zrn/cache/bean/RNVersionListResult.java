/*
 * Batch version-query result for one appKey; toJson serialises it with a new Gson instance on each
 * call.
 */
package com.brivitro.framework.zrn.cache.bean;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

/**
 * 批量版本查询结果
 */
@Keep
public class RNVersionListResult {

    public String appKey;
    public List<RnVersionResult> rnVersions;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
