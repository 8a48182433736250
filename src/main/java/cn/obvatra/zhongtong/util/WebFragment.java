/*
 * Shows a page in a WebView that the fragment inflates itself. The URL and the JavaScript switch
 * come from the fragment arguments, zoom and wide viewport are enabled, and page events go to
 * WebPageClient. A loading dialog is created with each view and dismissed in onDestroy if it is
 * still showing.
 */
package cn.obvatra.zhongtong.util;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.obvatra.zhongtong.R;

public class WebFragment extends Fragment {
    public static final String ARG_URL = "url";
    public static final String ARG_JS_ENABLE = "js_enable";
    Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) getActivity().getLayoutInflater().inflate(R.layout.web_view, null);
        // getArguments must be non-null. A missing URL falls back to a fixed home page, and a
        // missing JavaScript flag means JavaScript stays off.
        String url = getArguments().getString(ARG_URL, "http://www.suda.example/");
        boolean jsEnable = getArguments().getBoolean(ARG_JS_ENABLE, false);
        loadingDialog = ToastUtils.createLoadingDialog(getActivity());

        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //设置自动缩放
        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(jsEnable);
        webView.setWebViewClient(new WebPageClient(this));
        return webView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a showing dialog is dismissed and dropped; a hidden one keeps its reference.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
