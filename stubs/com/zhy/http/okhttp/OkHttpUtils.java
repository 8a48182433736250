// Stand-in for hongyang's okhttputils OkHttpUtils (com.zhy:okhttputils, not served): builds requests that run on
// the served okhttp3 client; results reach the callback on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
