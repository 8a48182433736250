/*
 * handleRequest is asked first and canHandleJsRequest only when it declines; either claim returns
 * true so the page doesn't navigate, and a null engine or no claim leaves the decision to the
 * default WebViewClient.
 */
package com.tencent.avsdk.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * QQ web view client of the AV SDK demo: hands each URL the page opens to the plugin engine first
 * (scheme requests, then JS bridge calls).
 */
public class CustomWebViewClient extends WebViewClient {
    private final WebViewPluginEngine pluginEngine;

    public CustomWebViewClient(WebViewPluginEngine pluginEngine) {
        this.pluginEngine = pluginEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (pluginEngine != null && (pluginEngine.handleRequest(url) || pluginEngine.canHandleJsRequest(url))) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
