/*
 * Selected per request through RequestConfig, where NONE is the default.
 */
package com.brivitro.framework.network.request;

/**
 * 响应缓存方式: 不缓存；有缓存用缓存，否则请求；先给缓存再请求
 */
public enum CacheType {
    NONE,
    DATA,
    DATA_LOAD
}
