package com.brivitro.router;

/**
 * 路由回调
 */
public interface RouterCallback {

    /**
     * 打开前
     */
    boolean beforeOpen(String uri);

    /**
     * 打开后
     */
    void afterOpen(String uri);

    /**
     * 未找到路由
     */
    void notFound(String uri);
}
