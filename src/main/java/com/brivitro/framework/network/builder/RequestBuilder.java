/*
 * Holds the parts shared by every request kind and turns them into a NetworkRequest. Setters
 * return this cast to the subtype T, so a chain keeps the subclass's own setters available.
 * build() calls the subclass hooks method(), buildUrl() (which consults paramsInBody()) and
 * buildBody(), and passes their results with headers, tag and config to NetworkRequest, together
 * with the client taken from NetworkClient. All three run methods go through build().
 */
package com.brivitro.framework.network.builder;

import androidx.annotation.Nullable;

import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.network.request.CacheKeyProvider;
import com.brivitro.framework.network.request.CacheType;
import com.brivitro.framework.network.request.NetworkRequest;
import com.brivitro.framework.network.request.RequestConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.network.response.ResponseHandler;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求构建的公共部分: 地址、请求头、参数、标签与缓存设置。
 * execute() 同步执行并返回响应；execute(handler)/enqueue(handler) 异步执行，结果在主线程交给 handler。
 */
@SuppressWarnings("unchecked")
public class RequestBuilder<T extends RequestBuilder<T>> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    @Nullable
    protected Object tag;
    protected final RequestConfig config = new RequestConfig();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String name, String value) {
        // A null value is stored as an empty string; a repeated name replaces the earlier value
        // but keeps its first position in the map.
        headers.put(name, value == null ? "" : value);
        return (T) this;
    }

    public T param(String name, Object value) {
        // String.valueOf turns a null into the text "null" and a number such as 20 into "20".
        params.put(name, String.valueOf(value));
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * true: 有缓存时直接用缓存，否则请求并缓存结果
     */
    public T cache(boolean cache) {
        config.setCacheType(cache ? CacheType.DATA : CacheType.NONE);
        return (T) this;
    }

    public T cacheType(CacheType cacheType) {
        config.setCacheType(cacheType);
        return (T) this;
    }

    public T cacheKey(CacheKeyProvider provider) {
        config.setCacheKeyProvider(provider);
        return (T) this;
    }

    public T unique(boolean unique) {
        config.setUnique(unique);
        return (T) this;
    }

    protected String method() {
        return "GET";
    }

    /**
     * 参数拼在地址上，除非子类把参数放进请求体
     */
    protected String buildUrl() {
        // Returns url untouched when there is nothing to add or the params go in the body;
        // otherwise params {page=1, size=20} are appended as ?page=1&size=20, in insertion order.
        if (params.isEmpty() || paramsInBody()) {
            return url;
        }
        // Only this path parses url, and HttpUrl.get throws IllegalArgumentException when it
        // cannot.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    protected boolean paramsInBody() {
        return false;
    }

    @Nullable
    protected RequestBody buildBody() {
        return null;
    }

    public NetworkRequest build(@Nullable ResponseHandler handler) {
        return new NetworkRequest(NetworkClient.getInstance().getClient(), method(), buildUrl(), headers,
                buildBody(), tag, config, handler);
    }

    /**
     * Runs on the calling thread with no handler and gives the raw Response to the caller, who
     * must close it.
     */
    public Response execute() throws IOException {
        return build(null).createCall().execute();
    }

    public void execute(ResponseHandler handler) {
        NetworkClient.getInstance().execute(build(handler));
    }

    /**
     * Same as execute(handler): both hand the built request to NetworkClient.execute.
     */
    public void enqueue(ResponseHandler handler) {
        execute(handler);
    }
}
