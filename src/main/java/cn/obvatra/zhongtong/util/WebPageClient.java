/*
 * A WebViewClient for the WebFragment: every link is loaded into the same WebView, and the
 * fragment's loadingDialog, when it exists, shows from page start to page finish.
 */
package cn.obvatra.zhongtong.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the fragment's WebView and shows its loading dialog while a page loads.
 */
class WebPageClient extends WebViewClient {
    private final WebFragment fragment;

    WebPageClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl tells the WebView the link is handled here, so no outside
        // app is asked to open it.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (fragment.loadingDialog != null) fragment.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) fragment.loadingDialog.dismiss();
    }
}
