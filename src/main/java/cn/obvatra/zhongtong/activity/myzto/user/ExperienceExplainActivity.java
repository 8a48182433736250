/*
 * Shows a titled page that loads a local HTML asset explaining experience values in a WebView with
 * JavaScript on, and the back button is wired to BackClickListener.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

public class ExperienceExplainActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_explain);
        initHeader();
        initWebView();
    }

    private void initHeader() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.title)).setText("经验值说明");
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript has to be enabled before loadUrl, so that any script in the bundled asset
        // page runs when it loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/HTML/level.html");
    }

}
