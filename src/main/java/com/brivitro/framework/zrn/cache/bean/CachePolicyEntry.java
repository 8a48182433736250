/*
 * Pairs an appKey's cache policy with its local offline bundle path; isCacheFirst is true only for
 * CACHE_FIRST, so a null policy counts as not cache-first.
 */
package com.brivitro.framework.zrn.cache.bean;

/**
 * appKey 对应的缓存策略及本地离线包路径
 */
public class CachePolicyEntry {

    public final RNCachePolicy cachePolicy;
    public final String localPath;

    public CachePolicyEntry(RNCachePolicy cachePolicy, String localPath) {
        this.cachePolicy = cachePolicy;
        this.localPath = localPath;
    }

    public boolean isCacheFirst() {
        return cachePolicy == RNCachePolicy.CACHE_FIRST;
    }
}
