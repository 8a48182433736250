/*
 * callJs runs script by loading a javascript: url, and the varargs form joins its arguments with
 * commas into a call, so strings must arrive already quoted. callJs4OpenApi hands code and result
 * to the listener, which calls back into this view through callJs.
 */
package com.tencent.avsdk.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * QQ web view of the AV SDK demo: a WebView that runs the JS callbacks the plugin engine asks for;
 * without the QQ open-API token service no token is accepted.
 */
public class CustomWebView extends WebView {
    private WebViewPluginEngine pluginEngine;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPluginEngine(WebViewPluginEngine engine) {
        this.pluginEngine = engine;
    }

    public void callJs(String script) {
        // Like every WebView call, this must run on the UI thread.
        loadUrl("javascript:" + script);
    }

    /** Calls the JS function with the arguments as written (JS literals). */
    public void callJs(String function, String... args) {
        // callJs("show", "1", "'a'") runs show(1,'a'); with no arguments it runs show().
        callJs(function + "(" + TextUtils.join(",", args) + ")");
    }

    public void callJs4OpenApi(JsBridgeListener listener, int code, String result) {
        listener.onResult(code, result);
    }

    /** No token service: every open-API call is refused (reported to the listener). */
    public boolean checkToken(CustomWebView webView, int appId, String openGroupId, String token, String apiName, JsBridgeListener listener) {
        listener.onPermissionDenied();
        return false;
    }
}
