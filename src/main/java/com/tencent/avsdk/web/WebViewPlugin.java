/*
 * Base for web view plugins: initRuntime keeps the given activity in mRuntime, and every other
 * lifecycle, event, scheme and JS hook does nothing, answering false or null. C2BWebPlugin extends
 * it without overriding anything, so it acts just like this base.
 */
package com.tencent.avsdk.web;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * QQ web view plugin base of the AV SDK demo: a plugin that keeps its activity and handles no event,
 * scheme or JS call.
 */
public class WebViewPlugin {
    /**
     * Null until initRuntime runs; public and written without synchronization.
     */
    public Activity mRuntime;

    public void initRuntime(Activity activity) {
        mRuntime = activity;
    }

    public void onCreate() {
    }

    public void onAppRuntimeReady(Context context) {
    }

    public void onWebViewCreated(CustomWebView webView) {
    }

    public void onActivityReady() {
    }

    public void onDestroy() {
    }

    public boolean handleEvent(String url, int type, Map<String, Object> info) {
        return false;
    }

    public Object handleEvent(String url, int type) {
        return null;
    }

    public boolean handleSchemaRequest(String url, String scheme) {
        return false;
    }

    public boolean handleJsRequest(JsBridgeListener listener, String url, String pkgName, String method, String... args) {
        return false;
    }
}
