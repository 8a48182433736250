/*
 * WebViewClient subclass with no overrides, and it keeps no reference to the fragment passed in.
 */
package cn.obvatra.zhongtong.activity.msg;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the hot page inside its WebView.
 */
class HotWebViewClient extends WebViewClient {
    HotWebViewClient(HotFragment fragment) {
    }
}
