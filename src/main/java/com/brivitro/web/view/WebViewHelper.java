/*
 * Wraps a Tencent X5 WebView for an activity: at construction it sizes the view, exposes a
 * JavaScript bridge, applies the web settings and installs the chrome client, page client and
 * download handler. Callers then queue a URL or an HTML string for loading through the view's
 * message queue. The chrome client is kept in a field so a WebCall can be attached later, while
 * the page client receives the second WebView.
 */
package com.brivitro.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.brivitro.web.client.XLWebChromeClient;
import com.brivitro.web.client.XLWebViewClient;
import com.brivitro.web.client.ZTOClient;

public class WebViewHelper {

    private TextView titleView;
    private WebView mainWebView;
    private WebView clientWebView;
    private View progressView;
    private Activity activity;
    private XLWebChromeClient chromeClient;

    public WebViewHelper(Activity activity, WebView mainWebView, WebView clientWebView,
                         View progressView, TextView titleView) {
        this.activity = activity;
        this.mainWebView = mainWebView;
        this.clientWebView = clientWebView;
        this.progressView = progressView;
        this.titleView = titleView;
        // Runs all setup before the constructor returns, so every load queued through postUrl or
        // postHtml sees the final settings and clients.
        setupWebView();
    }

    private void loadHtml(String html) {
        mainWebView.loadDataWithBaseURL("",
                html, "text/html; charset=UTF-8", "UTF-8", "");
    }

    private void loadUrl(String url) {
        mainWebView.loadUrl(url);
    }

    /**
     * Each call builds new client objects, so a WebCall set on an earlier chromeClient is not
     * carried over to the new one.
     */
    private void initWebClients() {
        // 作用于WebChromeClient
        chromeClient = new XLWebChromeClient(activity, progressView, titleView);
        mainWebView.setWebChromeClient(chromeClient);
        // 作用于WebViewClient
        XLWebViewClient xlWebViewClient = new XLWebViewClient(activity, clientWebView);
        mainWebView.setWebViewClient(xlWebViewClient);
        // 下载相关
        mainWebView.setDownloadListener(new WebDownloadListener());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings webSettings = mainWebView.getSettings();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);

        String userAgentString = webSettings.getUserAgentString();//获取系统UA
        // Pages see the system user agent with this suffix appended.
        userAgentString += ";Mobile;ZtoAndroid";
        webSettings.setUserAgentString(userAgentString);

        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        final String cachePath = activity.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static call on WebView rather than on mainWebView's settings.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data goes into the app-private directory named database under the
        // application context.
        webSettings.setGeolocationDatabasePath(activity.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
    }

    public void setupWebView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mainWebView.setLayoutParams(layoutParams);
        mainWebView.requestFocus();
        // Pages reach ZTOClient's exposed methods under the JavaScript name android, and the
        // bridge is added before any page is loaded.
        mainWebView.addJavascriptInterface(new ZTOClient(titleView), "android");
        configureSettings();
        initWebClients();
    }

    public void postHtml(String html) {
        // Posting defers the load to the view's message queue, so it runs on the UI thread after
        // the current work.
        mainWebView.post(() -> loadHtml(html));
    }

    public void postUrl(String url) {
        mainWebView.post(() -> loadUrl(url));
    }

    public void setWebCall(XLWebChromeClient.WebCall webCall) {
        // chromeClient is assigned during construction, so it is non-null here.
        chromeClient.setWebCall(webCall);
    }

    private class WebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimeType, long contentLength) {
            // Downloads are not handled in the app; the URL is handed to whatever activity can
            // view it, and the other arguments go unused.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }
}
