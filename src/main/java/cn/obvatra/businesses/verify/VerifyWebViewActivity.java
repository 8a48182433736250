/*
 * Shows a web page that hosts a graphic check and returns its result through a static
 * VerifyCallback. startVerify stores the callback and launches the screen. After each page load, a
 * script defines window.onVerifySuccess to pass its argument, JSON-encoded, to the VerifyBridge
 * registered as verify_bridge. The bridge pulls out verifyId, calls onSuccess, clears the callback
 * and finishes, so onDestroy's onCancel reaches only a caller that got no success. Only one caller
 * can be pending, since each startVerify replaces the stored callback.
 */
package cn.obvatra.businesses.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivitro.toolbox.util.JsonUtil;

public class VerifyWebViewActivity extends WhiteStateBaseActivity {
    @BindView(R.id.wv_web)
    WebView wvWeb;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Static, so it outlives the activity instance and is shared by startVerify, the bridge and
     * onDestroy.
     */
    private static VerifyCallback callback;

    public static void startVerify(Context context, VerifyCallback cb) {
        callback = cb;
        context.startActivity(new Intent(context, VerifyWebViewActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolbarTitleLeft.setText("");
        toolbarTitle.setText("图形验证");
        WebSettings settings = wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // At 100 the bar hides, and below that it shows the current percent.
                if (progress >= 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Once received, the page title replaces "图形验证" set above.
                toolbarTitle.setText(s);
            }
        });
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // This runs on every finished load, so the function is defined again after each
                // navigation. The try/catch keeps the page from throwing when the bridge object is
                // absent.
                String js = "javascript:window.onVerifySuccess = function onVerifySuccess(verifyId) {console.log('begin');" +
                        "try {" +
                        "window.verify_bridge.onVerifySuccess(JSON.stringify(verifyId));" +
                        "} catch(err) {console.log('The native context does yet exist');}}";

                // From KitKat on, the script is evaluated with its result ignored; older versions
                // run it as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    wvWeb.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } else {
                    wvWeb.loadUrl(js);
                }
            }
        });

        // The name must match window.verify_bridge in the injected script.
        wvWeb.addJavascriptInterface(new VerifyBridge(), "verify_bridge");
        wvWeb.loadUrl("https://riskctrl.example/static/verify/index.html?appid=YOUR_APP_ID");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (wvWeb.canGoBack()) {
            wvWeb.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView goes before super, whose unbind clears the bound fields.
        wvWeb.destroy();
        super.onDestroy();
        // This is reached with a non-null callback only when no success was delivered, so the
        // caller learns of the cancel.
        if (callback != null) {
            callback.onCancel();
        }

        callback = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_webview;
    }

    class VerifyBridge {
        @JavascriptInterface
        public void onVerifySuccess(String jsonStr) {
            // For example, the page calls onVerifySuccess({verifyId:"abc"}), so jsonStr is
            // {"verifyId":"abc"} and onSuccess gets "abc". Non-object input, or a missing or
            // non-primitive verifyId, returns quietly and leaves the screen open.
            JsonObject json = JsonUtil.fromJson(jsonStr, JsonObject.class);
            if (json == null) {
                return;
            }

            JsonElement verifyId = json.get("verifyId");
            if (verifyId == null || !verifyId.isJsonPrimitive()) {
                return;
            }

            if (callback != null) {
                callback.onSuccess(verifyId.getAsString());
            }

            // Cleared before finish so that onDestroy does not also report a cancel.
            callback = null;

            VerifyWebViewActivity.this.finish();
        }
    }
}
