/*
 * Holds everything needed to send one request and handle its reply: the client, method, URL,
 * copied headers, optional body and tag, cache settings, and a Callback wrapping an optional
 * ResponseHandler. createCall turns these into a fresh OkHttp Call. getConfig and getCallback let
 * the sender apply caching and route the parse, success and error results.
 */
package com.brivitro.framework.network.request;

import androidx.annotation.Nullable;

import java.util.Map;

import app.network.response.ResponseHandler;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一次已构建好的请求: OkHttp 请求、设置、以及解析和回调结果的处理器
 */
public class NetworkRequest implements HttpRequest {

    /**
     * 解析响应并回调结果
     */
    public interface Callback {
        Object parse(Response response) throws Exception;

        void onError(Exception e);

        void onSuccess(Object result);
    }

    private final OkHttpClient client;
    private final String method;
    private final String url;
    private final Headers headers;
    @Nullable
    private final RequestBody body;
    @Nullable
    private final Object tag;
    private final RequestConfig config;
    /**
     * Never null: with no handler, parse hands back the raw Response, and onError and onSuccess do
     * nothing.
     */
    private final Callback callback;

    public NetworkRequest(OkHttpClient client, String method, String url, Map<String, String> headers,
                          @Nullable RequestBody body, @Nullable Object tag, RequestConfig config,
                          @Nullable final ResponseHandler handler) {
        this.client = client;
        this.method = method;
        this.url = url;
        // Headers.of copies the map into immutable headers, so later changes to the map do not
        // affect this request.
        this.headers = Headers.of(headers);
        this.body = body;
        this.tag = tag;
        this.config = config;
        this.callback = new Callback() {
            @Override
            public Object parse(Response response) throws Exception {
                return handler != null ? handler.parseResponse(response) : response;
            }

            @Override
            public void onError(Exception e) {
                if (handler != null) {
                    handler.onFailure(e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                if (handler != null) {
                    handler.onSuccess(result);
                }
            }
        };
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Builds a new Call each time, since an OkHttp Call can only be executed once. OkHttp rejects
     * a body on GET and a missing body on POST, so method and body must agree.
     */
    public Call createCall() {
        Request.Builder builder = new Request.Builder().url(url).headers(headers).method(method, body);
        if (tag != null) {
            builder.tag(tag);
        }
        return client.newCall(builder.build());
    }
}
