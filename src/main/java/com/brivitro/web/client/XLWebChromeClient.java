/*
 * Chrome client for the Tencent X5 WebView that handles page-level UI. It shows geolocation
 * requests in a dialog, sizes a progress bar to the load percentage, and fills in the page title.
 * File-chooser requests go to an optional WebCall set through setWebCall. JavaScript alerts are
 * cancelled instead of shown. The context must be an Activity, because onProgressChanged casts it
 * to read the screen width.
 */
package com.brivitro.web.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class XLWebChromeClient extends WebChromeClient {
    private static final int PROGRESS_MAX = 100;
    private Context context;
    private View progressView;
    private TextView tvTitle;
    /**
     * Stays null until setWebCall is called, and while it is null, file-chooser requests are not
     * passed on.
     */
    private WebCall webCall;

    public XLWebChromeClient(Context context, View progressView, TextView titleTv) {
        this.context = context;
        this.progressView = progressView;
        this.tvTitle = titleTv;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        // The dialog cannot be cancelled, so the page gets its answer only through one of the two
        // buttons.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument, false, means the grant is not remembered, so the
                        // origin is asked again next time.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling the result dismisses the alert, so the script continues without a box being
        // shown.
        result.cancel();
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressView != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The bar width is screenWidth * progress / 100; for example, 1080 px at 45 gives
            // 48600 / 100 = 486 px, with a height of 5 px. Multiplying first keeps integer
            // precision, because dividing first would give 0 for any progress under 100.
            int mScreenWidth = dm.widthPixels;
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                    (mScreenWidth * newProgress / PROGRESS_MAX), 5);
            progressView.setLayoutParams(params);
            if (newProgress == PROGRESS_MAX) {
                // The bar is hidden only at exactly 100, and nothing in this class shows it again.
                progressView.setVisibility(View.GONE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title only fills an empty title view, so a title set earlier, for example
        // through the JavaScript bridge, is kept.
        if (TextUtils.isEmpty(tvTitle.getText().toString())) {
            tvTitle.setText(title);
        }
    }

    /**
     * This overload has no accept type or capture value, so it passes empty strings to the full
     * overload.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "", "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (webCall != null) {
            webCall.fileChose(uploadMsg);
        }
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        if (webCall != null) {
            webCall.fileChose5(filePathCallback);
        }
        // Returning true tells the WebView that this client handles the chooser and will answer
        // filePathCallback.
        return true;
    }

    public void setWebCall(WebCall webCall) {
        this.webCall = webCall;
    }

    /**
     * Implemented by the host to show a file picker. fileChose5 receives the multi-URI callback
     * from onShowFileChooser, and fileChose receives the single-URI callback from the
     * openFileChooser overloads.
     */
    public interface WebCall {

        void fileChose5(ValueCallback<Uri[]> callback);

        void fileChose(ValueCallback<Uri> callback);
    }
}
