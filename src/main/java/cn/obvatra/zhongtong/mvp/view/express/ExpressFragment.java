/*
 * A fragment form of the web page screen that builds a new web view on every logged-in resume
 * instead of binding one from the layout. When logged out, the login panel is shown and any
 * existing web view is left as it is. When logged in, the old view is removed and destroyed, and a
 * fresh one is sized to fill rlWeb, wrapped by a new WebViewHelper, given the URL with the token
 * and attached. Back presses step through web history after the base handling.
 */
package cn.obvatra.zhongtong.mvp.view.express;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;

import com.tencent.smtt.sdk.WebView;
import com.brivitro.oldbase.BaseFragment;
import com.brivitro.utils.common.AppCache;
import com.brivitro.web.view.WebViewHelper;

public class ExpressFragment extends BaseFragment {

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
    /**
     * This field is not bound; it stays null until the first logged-in resume, which is why every
     * use checks for null.
     */
    private WebView webView;
    @BindView(R.id.error_webview)
    WebView errorWebview;
    @BindView(R.id.progress_View)
    View progressView;
    @BindView(R.id.activity_web)
    LinearLayout activityWeb;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_web)
    RelativeLayout rlWeb;
    @BindView(R.id.login_out)
    LinearLayout loginOut;

    /**
     * The text is stored under the key "text" in the fragment arguments.
     */
    public static ExpressFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        ExpressFragment fragment = new ExpressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, and web history is stepped back only when a web view
        // exists.
        super.onBackPressed();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbarTitleLeft.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.express);

    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_express;
    }

    protected void initWebHelper() {
        // This must run after webView is reassigned, because the helper is built around whatever
        // webView holds at call time.
        webHelper = new WebViewHelper(getActivity(), webView, errorWebview, progressView, toolbarTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppCache.getInstance().isLogin()) {
            loginOut.setVisibility(View.VISIBLE);

        } else {
            // Any previous web view is detached and destroyed here; the latest one is
            // destroyed in onDestroy.
            rlWeb.removeAllViews();
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
            webView = new WebView(getContext());
            // MATCH_PARENT in both directions makes the web view fill its RelativeLayout
            // container.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            initWebHelper();
            // The URL is posted before the view is added to rlWeb, and the token is appended to
            // the query unchanged.
            webHelper.postUrl("https://newm.courier.example/clientTransfer?path=/order&token=" + AppCache.getInstance().getToken());
            rlWeb.addView(webView);
            loginOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked() {

        // After login, the next resume of this fragment reads the login cache again.
        openActivity(LoginActivity.class);
    }


}
