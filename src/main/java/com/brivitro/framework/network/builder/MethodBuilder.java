/*
 * Builds a request with a caller-chosen method name and a text body made from content and
 * mediaType, which default to an empty string and UTF-8 JSON. Params stay in the query string,
 * because paramsInBody() keeps the base value false.
 */
package com.brivitro.framework.network.builder;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 指定方法(PUT、DELETE、PATCH 等)的请求，可带文本请求体；参数拼在地址上
 */
public class MethodBuilder extends RequestBuilder<MethodBuilder> {

    private final String method;
    protected String content = "";
    protected MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public MethodBuilder(String method) {
        this.method = method;
    }

    public MethodBuilder content(String content) {
        this.content = content;
        return this;
    }

    public MethodBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected String method() {
        return method;
    }

    private boolean hasBody() {
        return !"HEAD".equals(method);
    }

    @Nullable
    @Override
    protected RequestBody buildBody() {
        // Every method other than exactly "HEAD" gets a body, even while content is still the
        // empty default.
        return hasBody() ? RequestBody.create(mediaType, content) : null;
    }
}
