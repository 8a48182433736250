/*
 * Per-request settings read by the sender: a cache mode defaulting to NONE, an optional key
 * provider, and whether in-flight duplicates are merged.
 */
package com.brivitro.framework.network.request;

/**
 * 请求的缓存与合并设置
 */
public class RequestConfig {

    private CacheType cacheType = CacheType.NONE;
    private CacheKeyProvider cacheKeyProvider;
    private boolean unique;

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public void setCacheKeyProvider(CacheKeyProvider cacheKeyProvider) {
        this.cacheKeyProvider = cacheKeyProvider;
    }

    /**
     * 同一缓存键的请求在途时只发一次，结果分给每个请求
     */
    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    /**
     * 未设置 provider 时为 "方法 地址"
     */
    public String getCacheKey(NetworkRequest request) {
        // Example: with no provider, a GET to /list gets the key "GET /list", so requests
        // differing only in headers or body share one key.
        return cacheKeyProvider != null ? cacheKeyProvider.getCacheKey(request) : request.getMethod() + " " + request.getUrl();
    }
}
