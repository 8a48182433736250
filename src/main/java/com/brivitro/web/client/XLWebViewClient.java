/*
 * shouldOverrideUrlLoading returns false for null and http(s) urls so the web view loads them
 * itself, and for anything else starts an ACTION_VIEW intent from the stored activity and returns
 * true.
 */
package com.brivitro.web.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Keeps http(s) pages in the web view and hands other schemes (tel:, mailto:, app links) to the
 * system.
 */
public class XLWebViewClient extends WebViewClient {

    private final Activity activity;

    public XLWebViewClient(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // If no app handles the scheme the exception is ignored, yet true is still returned,
            // so the page stays where it is and nothing visible happens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }
}
