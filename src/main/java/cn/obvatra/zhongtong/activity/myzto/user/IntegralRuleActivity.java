/*
 * Shows a titled rules page that displays the points text passed in as a string extra above a
 * WebView loading a local HTML asset with JavaScript on. Callers open it through start, which puts
 * that text in the intent.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

public class IntegralRuleActivity extends BaseActivity {

    /**
     * The text is stored under the "data" extra, and initViews reads it back with getDataExtra for
     * the balance label.
     */
    public static void start(BaseActivity from, String data) {
        Intent intent = new Intent(from, IntegralRuleActivity.class);
        intent.putExtra("data", data);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rule);
        initHeader();
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.integralTv)).setText(getDataExtra());
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page is a bundled asset, so it loads without the network, and JavaScript is enabled
        // before loading so its scripts can run.
        webView.loadUrl("file:///android_asset/HTML/integralRule.html");
    }

    private String getDataExtra() {
        return getIntent().getStringExtra("data");
    }

    private void initHeader() {
        // The back button gets a RuleBackListener that holds this activity.
        findViewById(R.id.back).setOnClickListener(new RuleBackListener(this));
        ((TextView) findViewById(R.id.title)).setText("积分规则");
    }
}
