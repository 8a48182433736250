/*
 * Method and URL view of a request, handed to cache key providers.
 */
package com.brivitro.framework.network.request;

/**
 * 一次请求的方法与地址
 */
public interface HttpRequest {

    String getMethod();

    String getUrl();
}
