package com.brivitro.framework.zrn.cache.bean;

/**
 * bundle 缓存策略
 */
public enum RNCachePolicy {
    /**
     * 先查询线上版本
     */
    NETWORK_FIRST,
    /**
     * 先使用本地离线包，后台更新
     */
    CACHE_FIRST
}
