/*
 * Shows a web page in a WebView under a toolbar whose up arrow is handled by HotNavClickListener.
 * The page loads only through loadWebView, which runs each time the fragment is shown again and on
 * resume when the static reloadPending flag is set. Each load uses a bundled offline page when
 * there is no network, enables JavaScript and DOM storage, and exposes AppHotJsSafety to page
 * scripts under the name "Apphot".
 */
package cn.obvatra.zhongtong.activity.msg;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.bean.AppHotJsSafety;
import cn.obvatra.zhongtong.util.NetworkHelper.NetUtil;
import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

public class HotFragment extends BaseFragment {

    private static final String TAG = "HotFragment";

    private String url = "https://exchange.courier.example/";
    WebView webView;
    /**
     * Static, so it is shared by every instance. Setting it true makes the next onResume reload
     * the page, and onResume then clears it.
     */
    public static boolean reloadPending = false;
    Toolbar toolbar;
    TextView titleView;
    /**
     * Set to true by every loadWebView call and never reset to false here.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hot, container, false);

        initViews(rootView);

        // loadWebView uses this field, so it must not run before onCreateView has assigned it.
        webView = (WebView) rootView.findViewById(R.id.webview_hot);

        return rootView;
    }

    private void initViews(View root) {
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        titleView = (TextView) root.findViewById(R.id.title);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        titleView.setText("热门");

        //Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        ab.setTitle("");
        ab.setHomeAsUpIndicator(R.drawable.back_black);
        ab.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new HotNavClickListener(this));
    }

    public void loadWebView() {
        // Without a network connection, show the bundled offline page instead
        String target = url;
        if (-1 == NetUtil.getNetworkType(getActivity())) {
            // The offline page is used for this load only; url keeps the online page.
            target = "file:///android_asset/HTML/Nonet.html";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // A new bridge client replaces the old one on every load.
        webView.setWebChromeClient(new InjectedChromeClient("Apphot", AppHotJsSafety.class));

        String openId = ((BaseActivity) getActivity()).getOpenId();

        webView.loadUrl(target);
        webView.setWebViewClient(new HotWebViewClient(this));


        loaded = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every show reloads from scratch, so any navigation inside the page is lost when the
        // fragment is hidden and shown again.
        if (!hidden) {
            loadWebView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadPending) {
            loadWebView();
            // The flag is cleared after the load, so each request gives exactly one reload.
            reloadPending = false;
        }
    }
}
