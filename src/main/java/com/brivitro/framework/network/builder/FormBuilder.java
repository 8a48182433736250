/*
 * Builds a POST whose body is a URL-encoded form holding every entry of the inherited params map,
 * in insertion order. Because paramsInBody() returns true, the base buildUrl() returns the URL
 * unchanged, so these fields travel only in the body.
 */
package com.brivitro.framework.network.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * POST 表单，参数作为表单字段
 */
public class FormBuilder extends RequestBuilder<FormBuilder> {

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected boolean paramsInBody() {
        return true;
    }

    @Override
    protected RequestBody buildBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
