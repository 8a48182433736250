/*
 * Keeps one NetworkFeedBean per request id. recordRequest creates it with the url, method and
 * start time, recordResponse later adds the status and elapsed time, and getFeedBean reads it
 * back. recordRequest must come first for an id, or the response is not recorded.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.base.net.interceptor.data.NetworkFeedBean;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按请求 id 记录请求与响应
 */
public class NetworkRecorder {

    private final Map<String, NetworkFeedBean> feedBeans = new ConcurrentHashMap<>();

    public void recordRequest(NetworkReporter.RequestInfo requestInfo) {
        NetworkFeedBean bean = new NetworkFeedBean();
        bean.requestId = requestInfo.requestId();
        bean.url = requestInfo.url();
        bean.method = requestInfo.method();
        bean.requestTime = System.currentTimeMillis();
        // A second request with the same id replaces the earlier bean.
        feedBeans.put(requestInfo.requestId(), bean);
    }

    public void recordResponse(NetworkReporter.ResponseInfo responseInfo) {
        NetworkFeedBean bean = feedBeans.get(responseInfo.requestId());
        if (bean != null) {
            bean.status = responseInfo.statusCode();
            // Elapsed milliseconds since the request was recorded; for example, a request at 1000
            // and a response at 1250 give 250.
            bean.costTime = System.currentTimeMillis() - bean.requestTime;
        }
    }

    @Nullable
    public InputStream interpretResponseStream(String requestId, @Nullable String firstChunk, @Nullable String remainingChunks, @Nullable InputStream in) {
        return in;
    }

    public NetworkFeedBean getFeedBean(String requestId) {
        return feedBeans.get(requestId);
    }
}
