/*
 * Builds the tag map for a version query. userId and site are added only when non-empty, then
 * every entry of map is copied in, so a map key "userId" or "site" replaces the field value.
 */
package com.brivitro.framework.zrn.cache.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本查询附带的 tag: 用户、分站和注入的参数
 */
public class RNTag {

    public String userId;
    public String site;
    public final Map<String, String> map = new HashMap<>();

    public Map<String, Object> toTag() {
        Map<String, Object> tag = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            tag.put("userId", userId);
        }
        if (!TextUtils.isEmpty(site)) {
            tag.put("site", site);
        }
        tag.putAll(map);
        return tag;
    }
}
