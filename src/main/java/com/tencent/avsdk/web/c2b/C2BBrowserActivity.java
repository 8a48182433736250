/*
 * Shows one web page in a CustomWebView with JavaScript on, and a plain WebViewClient keeps
 * followed links inside the view. onCreate locks portrait only when the "portraitOnly" extra is
 * true. onDestroy sends the notify broadcast, if asked, before destroying the view.
 */
package com.tencent.avsdk.web.c2b;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.tencent.avsdk.web.CustomWebView;

/**
 * C2B 网页: 打开可视化菜单给出的 "url"；带 "destroynotify" 时，关闭时发出 "destaction" 广播（带上 "dtmf"）
 */
public class C2BBrowserActivity extends Activity {

	private CustomWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("portraitOnly", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mWebView = new CustomWebView(this, null);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		Intent intent = getIntent();
		if (intent.getBooleanExtra("destroynotify", false)) {
			Intent notify = new Intent(intent.getStringExtra("destaction"));
			notify.putExtra("dtmf", intent.getStringExtra("dtmf"));
			// Restricts delivery to receivers in this app's own package.
			notify.setPackage(getPackageName());
			sendBroadcast(notify);
		}
		mWebView.destroy();
		super.onDestroy();
	}
}
