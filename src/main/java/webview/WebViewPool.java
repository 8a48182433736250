/*
 * Both methods are synchronized on the class, so the shared deque is only touched under one lock.
 * New views wrap the application context in a MutableContextWrapper.
 */
package webview;

import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivitro.base.common.BaseApplication;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * WebViews kept for the next web page: acquire hands out a released one (or a new one on the
 * application context), release takes the views off their container and keeps them, blanked.
 */
public final class WebViewPool {

    private static final Deque<WebView> POOL = new ArrayDeque<>();

    private WebViewPool() {
    }

    public static synchronized WebView acquire() {
        WebView webView = POOL.poll();
        return webView != null ? webView : new WebView(new MutableContextWrapper(BaseApplication.getContext()));
    }

    public static synchronized void release(WebView... webViews) {
        for (WebView webView : webViews) {
            // Null entries in the vararg are skipped.
            if (webView == null) continue;
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(webView);
            webView.loadUrl("about:blank");
            // push and poll both work at the head, so the last view released is the first
            // acquired; the pool has no size limit.
            POOL.push(webView);
        }
    }
}
