/*
 * Runs a web menu inside a WebView during a call and links it to native call control. `init` sets
 * up the WebView, its plugin engine and client, and registers a broadcast receiver.
 * `loadIvrWebMenu` then loads the page. The page sends commands by navigating to custom-scheme
 * URLs; `HYWebViewClient` parses their query strings and dispatches them to methods that send DTMF
 * tones, open a separate browser activity, toggle the loading view or answer through `javascript:`
 * URLs. `uninit` must run last because it nulls the context and WebView that the other methods
 * use.
 */
package com.tencent.avsdk.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.tencent.av.utils.QLog;
import com.tencent.avsdk.control.QavSdkHelper;
import com.tencent.avsdk.web.CustomWebView;
import com.tencent.avsdk.web.CustomWebViewClient;
import com.tencent.avsdk.web.WebViewPlugin;
import com.tencent.avsdk.web.WebViewPluginEngine;
import com.tencent.avsdk.web.c2b.C2BBrowserActivity;
import com.tencent.avsdk.web.c2b.C2BWebPlugin;
import com.tencent.avsdk.web.c2b.C2BWebViewPluginEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualMenu {
	public static final String BLANKPAGE_URL = "about:blank";
	public static final String QQ_ROOT_DOMAIN = ".qq.com";

	public static final String ACTION_HYCONTROLUI_READY = "com.tencent.mobile.qq.action.hycontroluiready";

	/**
	 * Commands the page sends by navigation. `shouldOverrideUrlLoading` matches them against the
	 * URL after percent-decoding: `ON_WEB_READY` with `contains`, the rest with `startsWith`.
	 */
	public static final String JSCALL_ON_WEB_READY = "mqqc2b://callcenter/onWebReady";
	public static final String JSCALL_GET_CALL_TIME = "mqqc2b://callcenter/getCallTime";
	public static final String JSCALL_GET_ENV_INFO = "mqqc2b://callcenter/getEnvInfo";
	public static final String JSCALL_CLIENT_LOG = "mqqc2b://callcenter/clientLog";
	public static final String JSCALL_CLIENT_SHOW_PAGE = "mqqc2b://callcenter/clientShowPage";
	public static final String JSCALL_SEND_DTMF = "mqqc2b://callcenter/clientSendDtmf";
	public static final String JSCALL_CLIENT_SHOW_AUDIOWAVE = "mqqc2b://callcenter/clientShowAudioWave";
	public static final String JSCALL_DO_CLIENT_REPORT = "mqqc2b://callcenter/doClientReport";
	public static final String JSCALL_SHOW_NATIVE_LOADING = "mqqc2b://callcenter/clientShowLoadingPage";
	public static final String TAG = "VisualMenu";


	/**
	 * Registered in `init` and unregistered in `uninit`, so the two calls must be paired.
	 */
	HYControlReceiver mHYControlReceiver;
	Activity mContext = null;
	Stack<JSONObject> menuStack = new Stack<JSONObject>();
	boolean inOutSideWebBrowser = false;
	CustomWebView mMenuWeb = null;
	View mProgressBar = null;
	/**
	 * Empty until `init`. It goes unencoded into the page URL and into the push data.
	 */
	String mBusinessUin = "";

	/**
	 * Stays null if the WebView was null in `init`. `uninit` fires destroy event 4 on it and then
	 * releases it.
	 */
	C2BWebViewPluginEngine mPluginEngine = null;

	// 是否支持沉浸模式，-1：未检测；0：不支持；1：支持
	public static int i_support_immersive = -1;

	//ivr页面地址
    public String m_strIvrURLPrefix = "https://sqimg.qq.com/qq_product_operations/c2b/1.0.1/app/index.html";

	/**
	 * @param activity
	 *            可视化菜单处于的界面
	 * @param web
	 *            可视化菜单的 webview
	 * @param progressBar
	 *            可视化菜单正在加载的提示
	 */
	public VisualMenu(Activity activity, CustomWebView web, View progressBar) {
		// Only stores the references. The WebView and receiver are set up later by `init`.
		mContext = activity;
		mMenuWeb = web;
		mProgressBar = progressBar;

	}

	/**
	 * `initWebView` runs before the receiver is created, and both need `mContext`.
	 * `RECEIVER_NOT_EXPORTED` keeps broadcasts from other apps out of this receiver.
	 */
	public void init(String bizUin) {
		mBusinessUin = bizUin;
		initWebView();

		mHYControlReceiver = new HYControlReceiver();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tencent.c2b.action.REQUEST_SEND_DTMF");
		intentFilter.addAction("tencent.c2b.action.REQUEST_MIC_STATE");
		intentFilter.addAction("tencent.c2b.action.C2BBrowser.destory");
		ContextCompat.registerReceiver(mContext, mHYControlReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Unregistering a receiver that was never registered throws `IllegalArgumentException`, so
	 * this needs a prior `init`. The destroy event reads `mMenuWeb.getUrl()`, so it must come
	 * before `mMenuWeb` is nulled.
	 */
	public void uninit() {

		mContext.unregisterReceiver(mHYControlReceiver);
		if (mPluginEngine != null) {
			// 4: destroy event
			mPluginEngine.handleEvent(mMenuWeb.getUrl(), 4, null);
			mPluginEngine.onDestroy();
			mPluginEngine = null;
		}

		mContext = null;
		mMenuWeb = null;
	}

	/**
	 * The loading view shown here is hidden again in `onPageFinished`, in `onReceivedError`, or by
	 * the page's `clientShowLoadingPage` command.
	 */
	public void loadIvrWebMenu() {
		mProgressBar.setVisibility(View.VISIBLE);
		mMenuWeb.loadUrl(getIvrUrl());
	}

	/**
	 * For example, uin `"12345"` gives the prefix followed by `"?uin=12345"`; the uin is not
	 * URL-encoded.
	 */
	public String getIvrUrl() {
		StringBuilder strUrl = new StringBuilder(m_strIvrURLPrefix);
		strUrl.append("?uin=").append(mBusinessUin);
		return strUrl.toString();
	}

	/**
	 * Passed as a class to `InjectedChromeClient` under the name `"mqqc2b"`. It has only static
	 * methods, each taking the calling `WebView` first.
	 */
	private final static class HYJavaScriptInterface {

		/**
		 * 获取是否支持沉浸模式
		 */
		public static int getImmersiveMode(WebView webView) {
			return isSupporImmersive();
		}
	}

	/**
	 * The result is cached in the static field, where -1 means not yet checked. For example, a
	 * first call on API 18 stores 0, and later calls return 0 without checking the device again.
	 * On API 19 and above, three manufacturer/model checks give 0 and all other devices give 1.
	 */
	public static int isSupporImmersive() {
		int ret = 1;
		if (i_support_immersive != -1) {
			ret = i_support_immersive;
		} else {
			// Android版本 4.4+ 才有沉浸模式
			if (Build.VERSION.SDK_INT < 19) {
				i_support_immersive = 0;
			} else {
				// Manufacturer in upper case joined to the model with a dash, compared as a whole
				// against one exact device string.
				String tmp = Build.MANUFACTURER.toUpperCase() + "-"
						+ Build.MODEL;

				if (Build.MANUFACTURER.toUpperCase().endsWith("BBK")) {
					i_support_immersive = 0;
				} else if (Build.MANUFACTURER.toUpperCase().endsWith("VIVO")
						&& Build.VERSION.SDK_INT < 20) {
					i_support_immersive = 0;
				} else if (tmp.equals("OPPO-3007")) {
					i_support_immersive = 0;
				} else {
					i_support_immersive = 1;
				}

			}
			ret = i_support_immersive;
		}
		return ret;
	}


	/**
	 * Does nothing when the WebView is null, which also leaves `mPluginEngine` null.
	 */
	private void initWebView() {
		if (mMenuWeb != null) {
			// 设置webchromeclient
			mMenuWeb.setWebChromeClient(new InjectedChromeClient("mqqc2b", HYJavaScriptInterface.class));

			WebSettings webSettings = mMenuWeb.getSettings();
			webSettings.setJavaScriptEnabled(true);
			String userAgent = webSettings.getUserAgentString();
			if (userAgent == null) {
				userAgent = "";
			}
			// "qavsdk" is appended with no separator, for example `"...Safari/537.36"` becomes
			// `"...Safari/537.36qavsdk"`.
			StringBuilder sb = new StringBuilder(userAgent);
			sb.append("qavsdk");
			userAgent = sb.toString();
			webSettings.setUserAgentString(userAgent);
			webSettings.setSaveFormData(false);
			webSettings.setSavePassword(false);

			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAppCacheEnabled(false);

			// load plugin
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setSupportZoom(false);

			webSettings.setLoadWithOverviewMode(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// 背景透明
			mMenuWeb.setBackgroundColor(0);
			if (mMenuWeb.getBackground() != null) {
				mMenuWeb.getBackground().setAlpha(0);
			}

			mMenuWeb.setContentDescription("可视化菜单");

			// The engine starts from an empty list. `insertPlugin` adds plugins for the `"mqqc2b"`
			// scheme, and the C2B plugin is wired in only if one of that class was added.
			ArrayList<WebViewPlugin> pluginRegisterList = new ArrayList<WebViewPlugin>();
			mPluginEngine = new C2BWebViewPluginEngine(mMenuWeb, mContext, mContext.getApplicationContext(), pluginRegisterList);
			mPluginEngine.insertPlugin(new String[]{"mqqc2b"});
			WebViewPlugin c2bwebPlugin = mPluginEngine.getPluginByClass(C2BWebPlugin.class);
			if (c2bwebPlugin != null) {
				mPluginEngine.setC2BWebPlugin((C2BWebPlugin) c2bwebPlugin);
			}

			// The client is built after the engine so it can route URLs through it. The engine is
			// also handed to the WebView before the client is set.
			HYWebViewClient hyWebViewClient = new HYWebViewClient(mPluginEngine);


			mMenuWeb.setPluginEngine(mPluginEngine);
			mMenuWeb.setWebViewClient(hyWebViewClient);
		}
	}

	/**
	 * Accepts only a dotted chain of JavaScript identifiers, so `"cb"` and `"app.onDone"` pass
	 * while `"cb()"` or a null name fail. Callers check this before pasting the name into a
	 * `javascript:` URL.
	 */
	private static boolean isCallbackName(String name) {
		return name != null
				&& name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}

	/**
	 * With an empty context and callback `cb`, this loads
	 * `javascript:window.cb('{"sessionInfo":""}')`. A `JSONException` skips the call silently.
	 */
	void setSessionInfo(String strJsonContext, String callback) {
		if (!isCallbackName(callback)) {
			return;
		}

		try {
			JSONObject jSONObject = new JSONObject();

			jSONObject.put("sessionInfo", strJsonContext);

			mMenuWeb.loadUrl("javascript:window." + callback + "('"
					+ jSONObject.toString() + "')");
		} catch (JSONException e) {
		}
	}

	void onWebLog(String strLog) {

		Log.d("VisualMenu", "weblog:" + strLog);
	}

	public void setWebNetLevel(int nNetLevel) {
		if (mMenuWeb != null) {
			mMenuWeb.loadUrl("javascript:window.setNetworkLevel(" + nNetLevel
					+ ")");
		}
	}

	/**
	 * Called with the callback from a `getCallTime` command; its body does nothing.
	 */
	void onWebGetConnectedTime(String strCallback) {
	}


	/**
	 * The JSON text goes inside single quotes as a string argument to `showPushPage`. This runs
	 * with an empty context when the page reports `onWebReady`.
	 */
	void setWebPushData(String strJsonContext) {
		try {
		JSONObject jSONObject = new JSONObject();
			jSONObject.put("strBizUin", mBusinessUin);
		jSONObject.put("strJsonContext", strJsonContext);

			if (mMenuWeb != null) {
				mMenuWeb.loadUrl("javascript:window.showPushPage( '"
					+ jSONObject.toString() + "')");
			}
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}


	void onNetworkChange(int bConnect) {

		mMenuWeb.loadUrl("javascript:window.onNetworkChange(" + bConnect + ")");

	}

	/**
	 * `mContext` is declared as `Activity`, so the `instanceof` test only fails when it is null.
	 * When `backDtmf` is non-empty, the extras carry the destroy action and the digit that
	 * `HYControlReceiver` sends when that action comes back.
	 */
	void onWebShowPageInBrowser(String strUrl, String backDtmf) {

		if (mContext != null && mContext instanceof Activity) {
			Activity activity = mContext;
			Intent intent = new Intent(activity, C2BBrowserActivity.class);
			intent.putExtra("caller", this.getClass().getName());
			intent.putExtra("portraitOnly", true);
			intent.putExtra("url", strUrl);
			if (!TextUtils.isEmpty(backDtmf)) {
				intent.putExtra("destaction", "tencent.c2b.action.C2BBrowser.destory");
				intent.putExtra("destroynotify", true);
				intent.putExtra("dtmf", backDtmf);
			}
			activity.startActivity(intent);
		}
	}


	void setWebNoticeTips(String strMsg, long uSeq, boolean bHasSend,
						  long uTimeStamp, int nCategory) {
		// `JSONObject.quote` turns the message into a JavaScript string literal. For example,
		// `"hi"`, 3, true, 100, 2 gives `javascript:window.setNoticeTip("hi",3,true,100,2)`.
		String strContext = String.format("javascript:window.setNoticeTip(%s,%d,%s,%d,%d)", JSONObject.quote(strMsg), uSeq
				, bHasSend, uTimeStamp, nCategory);
		mMenuWeb.loadUrl(strContext);
	}

	/**
	 * Only the first character is sent, so `"12"` sends `'1'`. The callback always receives 0,
	 * whatever the send returned, and is skipped when the digit string is empty.
	 */
	void onWebSendDTMF(String strDTMF, String strCallback) {
		if (!TextUtils.isEmpty(strDTMF)) {
			sendDTMFMessage(mBusinessUin, strDTMF.charAt(0));
			if (!TextUtils.isEmpty(strCallback) && isCallbackName(strCallback)) {
				String script = String.format("javascript:window.%s(%d)", strCallback, 0);
				mMenuWeb.loadUrl(script);
			}
		}
	}

	/**
	 * The string argument is ignored. The result comes from `QavSdkHelper`.
	 */
	boolean sendDTMFMessage(String str, char c) {
		return QavSdkHelper.getInstance().sendDtmfMsg(c);
	}


	private class HYWebViewClient extends CustomWebViewClient {


		public HYWebViewClient(WebViewPluginEngine webViewPlugin) {

			super(webViewPlugin);
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean bRet = false;
			// Query pairs are collected from the first `'?'` onward. For example,
			// `...clientSendDtmf?dtmf=1&callback=cb` gives `dtmf=1` with the cursor on `'&'`, then
			// `callback=cb` with no further `'&'`, which ends the loop. A pair without `'='` stops
			// parsing, and a repeated key keeps its last value.
			if(url.contains("mqqc2b://callcenter")){
				final Map<String, String> kvs = new HashMap<String, String>();
				{
					int st = -1;
					try {
						st = url.indexOf('?', st + 1);
						String value = "";
						String key = "";
						while (st != -1) {

							int end = url.indexOf('=', st + 1);
							if (end == -1) {
								break;
							}
							int nEndValue = url.indexOf('&', end + 1);
							key = url.substring(st + 1, end);
							if (nEndValue == -1) {
								value = url.substring(end + 1);
							} else {
								value = url.substring(end + 1, nEndValue);
							}
							key = URLDecoder.decode(key, "UTF-8");
							value = URLDecoder.decode(value, "UTF-8");
							kvs.put(key, value);
							st = nEndValue;
						}

						// The whole URL is decoded only after its pairs were taken, so command
						// matching sees the decoded form. A malformed escape is caught here,
						// leaving the URL undecoded and the map with the pairs parsed so far.
						url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

				Log.d(TAG,"shouldOverrideUrlLoading: " + url);
				if (url.contains(JSCALL_ON_WEB_READY)) {
					if (QLog.isColorLevel()) {
						QLog.d(TAG, 0, "onWebReady");
					}
					setWebPushData("");

					// Cookies are written for the root-domain constant once the page reports
					// ready.
					synCookies(mContext, VisualMenu.QQ_ROOT_DOMAIN);
					bRet = true;
				} else if (url.startsWith(JSCALL_GET_CALL_TIME)) {
					String strCallback = kvs.get("callback");
					if (!TextUtils.isEmpty(strCallback)) {
						onWebGetConnectedTime(strCallback);
					}
					bRet = true;
				} else if (url.startsWith(JSCALL_CLIENT_LOG)) {
					String strLogtext = kvs
							.get("logText");
					if (!TextUtils.isEmpty(strLogtext)) {
						onWebLog(strLogtext);
					}
					bRet = true;
				} else if (url.startsWith(JSCALL_CLIENT_SHOW_PAGE)) {
					String strShowPageUrl = kvs.get("pageUrl");
					if (!TextUtils.isEmpty(strShowPageUrl)) {
						String backDTMF = kvs.get("backDtmf");
						onWebShowPageInBrowser(strShowPageUrl, backDTMF);
					}
					bRet = true;
				} else if (url.startsWith(JSCALL_CLIENT_SHOW_AUDIOWAVE)) {
					bRet = true;
				} else if (url.startsWith(JSCALL_SEND_DTMF)) {
					String strDTMF = kvs.get("dtmf");
					String strCallback = kvs.get("callback");
					onWebSendDTMF(strDTMF, strCallback);
					bRet = true;
				} else if (url.startsWith(JSCALL_SHOW_NATIVE_LOADING)) {
					// Only `"1"` and `"0"` change the loading view; other values are ignored.
					String show = kvs.get("show");
					if (!TextUtils.isEmpty(show) && mProgressBar != null) {
						if ("1".equals(show)) {
							mProgressBar.setVisibility(View.VISIBLE);
						} else if ("0".equals(show)) {
							mProgressBar.setVisibility(View.GONE);
						}
					}
					bRet= true;
				} else if (url.startsWith(JSCALL_GET_ENV_INFO)) {
					String strCallback = kvs.get("callback");
					if (!TextUtils.isEmpty(strCallback)) {
						//可以获取环境信息
						setSessionInfo("", strCallback);

					}
					bRet = true;
				} else {
					// Unmatched `callcenter` URLs go to the base client, as do all URLs outside
					// that prefix.
					bRet = super.shouldOverrideUrlLoading(view, url);
				}
			}else{
				bRet = super.shouldOverrideUrlLoading(view, url);
			}
			return bRet;

		}
	}


	/**
	 * Handles DTMF requests and browser-close notices sent to this app's own package.
	 */
	private class HYControlReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			if (QLog.isColorLevel()) {
				QLog.i(TAG, 0,
						"DTMFRequestReceiver onReceive action = " + action);
			}
			if (action == null || mContext == null) {
				if (QLog.isColorLevel()) {
					QLog
							.i(
									TAG,
									0,
									"DTMFRequestReceiver onReceive action = null or mApp == null ");
				}
				return;
			}
			final String target = intent.getPackage();
			// Drops intents whose explicit target package is unset or not this app's.
			if(TextUtils.isEmpty(target) || !target.equals(mContext.getPackageName())){
				if (QLog.isColorLevel()) {
					QLog
							.d(
									TAG,
									0,
									"receive broadcast from wrong package:"
											+target
											 + ","
											 + "action:"
											+ action);
				}
				return;
			}
			if ("tencent.c2b.action.REQUEST_SEND_DTMF".equals(action)) {

				String dtmf = intent.getStringExtra("dtmf");
				String destAction = intent.getStringExtra("destaction");


				if (dtmf != null && dtmf.length() > 0) {
					QavSdkHelper.getInstance().sendDtmfMsg(dtmf.charAt(0));
				}

				// The reply goes to the action named in `"destaction"`. It copies every incoming
				// extra, adds result 0 whether or not a digit was sent, and is limited to this
				// package.
				Intent reply = new Intent(destAction);
				reply.putExtras(intent);
				reply.putExtra("result", 0);
				reply.setPackage(context.getPackageName());
				mContext.sendBroadcast(reply);

			} else if ("tencent.c2b.action.C2BBrowser.destory".equals(action)) {
				// Sends the first character of the digit string passed when the browser activity
				// was opened with `backDtmf`.
				String dtmf = intent.getStringExtra("dtmf");
				if(!TextUtils.isEmpty(dtmf)){
					QavSdkHelper.getInstance().sendDtmfMsg(dtmf.charAt(0));
				}

			}
		}
	}

	public void onResume(){

	}

	/**
	 * `createInstance` must run before `CookieSyncManager.getInstance` may be used. Each cookie
	 * value comes from `QavSdkHelper` at call time, and `sync` pushes the cookies to storage.
	 */
	public void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);

		cookieManager.setCookie(url, "aid=" + QavSdkHelper.getInstance().getAppId());
		cookieManager.setCookie(url, "tid=" + QavSdkHelper.getInstance().getTinyId());
		cookieManager.setCookie(url, "a2=" + QavSdkHelper.getInstance().getA2());
		cookieManager.setCookie(url, "c2bkey=" + QavSdkHelper.getInstance().getA2());
		cookieManager.setCookie(url, "uid=" + QavSdkHelper.getInstance().getUserId());
		cookieManager.setCookie(url, "usg=" + QavSdkHelper.getInstance().getUserSig());
		CookieSyncManager.getInstance().sync();

		Log.e(TAG, "url: " + url + " , cookies synced");

	}



}
