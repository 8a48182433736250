/*
 * Contract that a network interceptor uses to report each HTTP exchange under one request id. An
 * id is taken from nextRequestId, then the request, response, byte counts and the end or failure
 * of the body read are reported with it, and websocket events use ids the same way. The nested
 * interfaces carry the data each report needs.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.base.net.interceptor.data.NetworkFeedBean;

import java.io.InputStream;

/**
 * 网络请求的上报接口: 请求、响应、数据量、失败与 websocket 事件
 */
public interface NetworkReporter {

    boolean isEnabled();

    /**
     * The returned id is the key that ties together all later calls for one exchange.
     */
    String nextRequestId();

    void reportRequest(RequestInfo requestInfo);

    void reportResponse(ResponseInfo responseInfo);

    void reportExchange(ExchangeInfo entry);

    void updateExchange(ExchangeInfo entry);

    void reportError(ErrorInfo entry);

    void reportResponseFailure(ResponseFailure entry);

    @Nullable
    InputStream interpretResponseStream(String requestId, @Nullable String firstChunk, @Nullable String remainingChunks, @Nullable InputStream in, ReadProgressListener listener);

    NetworkFeedBean getFeedBean(String requestId);

    void dataSent(String requestId, int dataLength, int encodedDataLength);

    void dataReceived(String requestId, int dataLength, int encodedDataLength);

    void responseReadFinished(String requestId);

    void responseReadFailed(String requestId, String errorText);

    void httpExchangeFailed(String requestId, String errorText);

    void webSocketCreated(String requestId, String url);

    void webSocketClosed(String requestId);

    void webSocketFrameError(String requestId, String errorMessage);

    /**
     * Minimum data for a request report; requestId is the key that the later response and data
     * calls use to find the same exchange.
     */
    interface RequestInfo {
        String requestId();

        String url();

        String method();
    }

    interface ResponseInfo {
        String requestId();

        int statusCode();
    }

    interface ExchangeInfo {
    }

    interface ErrorInfo {
    }

    interface ResponseFailure {
    }
}
