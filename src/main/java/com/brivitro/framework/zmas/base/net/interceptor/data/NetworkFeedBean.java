/*
 * Mutable record of one request: public fields, no logic.
 */
package com.brivitro.framework.zmas.base.net.interceptor.data;

/**
 * 一次网络请求的记录
 */
public class NetworkFeedBean {

    public String requestId;
    public String url;
    public String method;
    public int status;
    public long requestTime;
    public long costTime;
}
