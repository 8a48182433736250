/*
 * Shows a web page inside an activity when the login cache says the user is logged in, and a login
 * panel otherwise. Each resume re-checks the cache: when logged out it shows loginOut, and when
 * logged in it hides the panel and has WebViewHelper post the URL with the cached token. Both the
 * toolbar's left text and the back key step back through web history before leaving, and the web
 * view is destroyed together with the activity.
 */
package cn.obvatra.zhongtong.mvp.view.express;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;

import com.tencent.smtt.sdk.WebView;
import com.brivitro.utils.common.AppCache;
import com.brivitro.web.view.WebViewHelper;

public class ExpressActivity extends WhiteStateBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    WebViewHelper webHelper;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.error_webview)
    WebView errorWebview;
    @BindView(R.id.progress_View)
    View progressView;
    @BindView(R.id.activity_web)
    LinearLayout activityWeb;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.login_out)
    LinearLayout loginOut;

    /**
     * The helper wraps the web view, error view, progress view and title; onResume dereferences
     * it, so it must exist before the first resume.
     */
    protected void initWebHelper() {
        webHelper = new WebViewHelper(this, webView, errorWebview, progressView, toolbarTitle);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    hideSoftWindow(toolbarLeftImv);
                    finish();
                }
            }
        });
        toolbarTitle.setText(R.string.express);
        initWebHelper();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with web history is consumed here; every other key, including back with no
        // history, first goes through hideSoftWindow and then to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        hideSoftWindow(toolbarLeftImv);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppCache.getInstance().isLogin()) {

            loginOut.setVisibility(View.VISIBLE);

        } else {
            loginOut.setVisibility(View.GONE);
            // The token is appended to the query unchanged, and the URL is posted again on each
            // resume with whatever token is cached at that moment.
            webHelper.postUrl("https://newm.courier.example/clientTransfer?path=/order&token=" + AppCache.getInstance().getToken());
        }
    }


    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and both steps run before super.onDestroy.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        openActivity(this, LoginActivity.class);
    }
}
