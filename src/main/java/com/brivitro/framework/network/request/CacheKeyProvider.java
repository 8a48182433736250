/*
 * Replaces RequestConfig's default method-and-URL key when set on a request.
 */
package com.brivitro.framework.network.request;

/**
 * 给出请求的缓存键
 */
public interface CacheKeyProvider {

    String getCacheKey(HttpRequest request);
}
