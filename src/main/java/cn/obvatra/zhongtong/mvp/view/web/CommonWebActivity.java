/*
 * Shows a page, taken from the "url" and "title" extras, in two pooled WebViews driven by
 * WebViewHelper. Back steps through page history before closing. When the page asks for a file, a
 * bottom popup offers camera or gallery through CameraActivity's takePhoto and choosePhoto. The
 * pending file callback is kept in one of two fields until a photo arrives or the popup is
 * dismissed. Dismissal answers the page with null. Both WebViews go back to WebViewPool in
 * onDestroy.
 */
package cn.obvatra.zhongtong.mvp.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.mvp.view.camera.CameraActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.brivitro.utils.popuwindow.PopupWindowManager;
import com.brivitro.web.client.XLWebChromeClient;
import com.brivitro.web.view.WebViewHelper;

import org.devio.takephoto.model.TResult;

import webview.WebViewPool;

/**
 * 公用webview
 */
public class CommonWebActivity extends CameraActivity implements  XLWebChromeClient.WebCall {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.activity_web)
    LinearLayout activtyWeb;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    /**
     * Bound optionally, so the layout may omit it; initView checks for null before using it.
     */
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.progress_View)
    View progress_View;
    // web辅助类
    protected WebViewHelper webHelper;
    // 获取H5 Input file返回结果回调
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Both views come from WebViewPool in initWebViews and are released together in onDestroy; the
     * secondary one starts hidden.
     */
    private WebView webView;
    private WebView secondaryWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // keyboardEnable lets the layout adjust for the soft keyboard, so page inputs are not
        // covered.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        initWebViews();
        toolbarTitleLeft.setOnClickListener(this::onBackClicked);
    }

    private void initWebViews() {
        webView = WebViewPool.acquire();
        secondaryWebView = WebViewPool.acquire();
        secondaryWebView.setVisibility(View.GONE);
        // The container is emptied first so only the two pooled views are inside it.
        flContent.removeAllViews();
        flContent.addView(webView);
        flContent.addView(secondaryWebView);
        webHelper = new WebViewHelper(this, webView, secondaryWebView,progress_View, toolbarTitle);
        webHelper.setWebCall(this);
        // setWebCall comes before loading the URL, so file requests from the page reach this
        // activity.
        webHelper.postUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The toolbar's left text and the system back key share this logic, going back through page
     * history until none is left and then closing.
     */
    private void onBackClicked(View view) {
        hideSoftWindow(toolbarLeftImv);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    public static void launch(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    /**
     * The bill is kept on the intent so onActivityResult can build the detail page for the same
     * bill.
     */
    public static void launchWithBill(Activity activity, String title,String bill, String url) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bill", bill);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Cache, history and form data are cleared only on the primary view, while cookies are removed
     * globally.
     */
    public void clearWebCache() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void fileChose(ValueCallback<Uri> uploadMsg) {
        fileCallback = uploadMsg;
        showFileChoiceDialog();
    }

    @Override
    public void fileChose5(ValueCallback<Uri[]> uploadMsg) {
        fileCallbackArray = uploadMsg;
        showFileChoiceDialog();
    }

    private void clearFileCallbacks() {
        // At most one callback is answered, the array form first. Sending null closes the page's
        // pending request with no file.
        if (fileCallbackArray != null){
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        } else if (fileCallback != null){
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    private void showFileChoiceDialog() {
        PopupWindowManager.showBottomQuarter(this, R.layout.camera_choice, R.style.bottom_anim_style, activtyWeb, this::bindChoiceDialog);
        // Any dismissal, including cancel and failed picks, runs clearFileCallbacks, so the page
        // is answered even when no photo comes back.
        PopupWindowManager.setOnDismissListener(this::clearFileCallbacks);
    }

    private void bindChoiceDialog(View view, int layoutResId) {
        TextView tvCamera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tvFile = (TextView) view.findViewById(R.id.tv_file);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCamera.setOnClickListener(this::onCameraClicked);
        tvFile.setOnClickListener(this::onFileClicked);
        tvCancel.setOnClickListener(CommonWebActivity::onCancelClicked);
    }

    private static void onCancelClicked(View v) {
        PopupWindowManager.dismiss();
    }

    private void onFileClicked(View v) {
        choosePhoto();
    }

    private void onCameraClicked(View v) {
        takePhoto();
    }

    @Override
    public void takeSuccess(TResult result) {
        // With no pending file request from the page, the photo result is ignored.
        if (fileCallback == null && fileCallbackArray == null){
            return;
        }
        // The compressed path is preferred, and the original path is used when compression left it
        // empty.
        String path = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(path))
            path = result.getImage().getOriginalPath();
        if (fileCallbackArray != null){
            fileCallbackArray.onReceiveValue(new Uri[]{Uri.parse(path)});
            fileCallbackArray = null;
        } else if (fileCallback != null){
            fileCallback.onReceiveValue(Uri.parse(path));
            fileCallback = null;
        }
        // The callback is cleared before dismissing, so the dismiss listener finds nothing and
        // does not send a second, null answer.
        PopupWindowManager.dismiss();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Only dismisses; the dismiss listener then answers the page with null.
        PopupWindowManager.dismiss();
    }

    @Override
    public void takeCancel() {
        PopupWindowManager.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with result code 2 reopens this screen on a detail page built from the
        // "bill" extra and the stored token, then closes the current one.
        if (requestCode == 5 && resultCode ==2){
            launchWithBill(this,"物流详情",getIntent().getStringExtra("bill"),"https://m.courier.example/clientTransfer?path=/Waybill/Detail?id=" + getIntent().getStringExtra("bill") + "&token=" + SpConstants.getToken());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftWindow(toolbarLeftImv);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both views go back to the pool together, and any open popup is dismissed so it does not
        // outlive this screen.
        WebViewPool.release(webView, secondaryWebView);
        PopupWindowManager.dismiss();
        super.onDestroy();
    }

}
