/*
 * Builds a POST whose body is the content string sent with mediaType, which is UTF-8 JSON unless
 * changed. Values set with param() are not part of the body: the base buildUrl() appends them to
 * the URL as a query string.
 */
package com.brivitro.framework.network.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 文本请求体，默认 JSON；参数拼在地址上
 */
public class PostBuilder extends RequestBuilder<PostBuilder> {

    private String content = "";
    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public PostBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(mediaType, content);
    }
}
