/*
 * Application class that keeps the list of live BaseActivity screens, starts the shared libraries
 * in onCreate and holds the current login. Each BaseActivity adds itself on create and removes
 * itself on destroy, so the two finish methods can close every screen or all but the main one.
 * Login data is read from AppPrefs at start, replaced or cleared through the LoginStateCallback
 * methods, and read by activities, which pass their own callback methods through to here. Baidu
 * map permission results and error broadcasts set the static NavigationState flag and message.
 */
package cn.obvatra.zhongtong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.multidex.MultiDex;

import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.app.Config;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.util.ActivityRegistry;
import cn.obvatra.zhongtong.util.AppContextHolder;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.LoginEvents;
import cn.obvatra.zhongtong.util.NavigationState;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.avsdk.QavsdkApplication;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.changeskin.SkinManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends QavsdkApplication implements LoginEvents.LoginStateCallback {

	private static final String LOG_TAG = "MyApplication";

	/**
	 * Holds each BaseActivity from its onCreate to its onDestroy, in creation order.
	 */
	private List<BaseActivity> activities = new ArrayList<>();

	public void finishAllActivities() {
		Iterator<BaseActivity> it = activities.iterator();
		while (it.hasNext()) {
			// Removing through the iterator avoids a ConcurrentModificationException. The
			// activity's later onDestroy calls removeActivity, which then finds nothing to remove.
			it.next().finish();
			it.remove();
		}
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	public void finishNonMainActivities() {
		Iterator<BaseActivity> it = activities.iterator();
		while (it.hasNext()) {
			BaseActivity activity = it.next();
			// instanceof also keeps subclasses of MainActivity open. Every other registered screen
			// is finished and dropped from the list.
			if (!(activity instanceof MainActivity)) {
				activity.finish();
				it.remove();
			}
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();

		MultiDex.install(this);

		AppContextHolder.getInstance().init(getApplicationContext());
		// The current screens that the legacy ones open (实名认证) read the current base as the
		// current start leaves it: its context and cache, its gateway (without the current login's
		// token handling, which the legacy login does not give) and the remote config with the
		// phone and ID number rules; a failed fetch is dropped, as there.
		BaseApplication.setContext(getApplicationContext());
		AppCache.init(getApplicationContext());
		// An empty handler swallows errors that RxJava cannot deliver, instead of passing them to
		// its default handling.
		RxJavaPlugins.setErrorHandler(error -> { });
		// The gateway base URL comes from the backend.baseUrl system property, with a built-in
		// default when that property is unset.
		HttpExtKt.ztoHttp(System.getProperty("backend.baseUrl", "https://hdgateway.example"));
		Config.INSTANCE.fetchApolloConfig();

		LeakCanary.install(this);

		UMShareAPI.get(MyApplication.this); // UMENG

		// LinkageError is caught here and below, so a missing or mismatched Baidu native library
		// only logs and startup goes on.
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (LinkageError linkageError) {
			linkageError.printStackTrace();
			LogUtil.log(LOG_TAG, "BAIDU:" + linkageError.getMessage());
		}
		try {
			initBaiduMap(); //百度全景图
		} catch (LinkageError linkageError) {
			linkageError.printStackTrace();
			LogUtil.log(LOG_TAG, "BAIDU全景图:" + linkageError.getMessage());
		}
		// These two action strings must match exactly the ones SDKReceiver compares in onReceive.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");

		BroadcastReceiver mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		Fresco.initialize(this); //Fresco初始化
		TypefaceProvider.registerDefaultIconSets(); // androidbootstrap 初始化
		// The login is restored during application start, before any activity can ask isLogined or
		// the getters.
		loadLoginInfo();
		try {
			SkinManager.getInstance().init(this); // 换肤初始化
		} catch (Exception e) {
			ActivityRegistry.getInstance().clear();
		}
	}

	private void loadLoginInfo() {
		// When fromSDString yields null, the app starts logged out and every getter returns null.
		loginBean = LoginBean.fromSDString(AppPrefs.getLoginInfo(getApplicationContext()));
		if (loginBean != null) {
			LogUtil.log(LOG_TAG, "--" + loginBean.getOpenId() + "-" + loginBean.getUserName());
		} else {
			LogUtil.log(LOG_TAG, "--没有获取到登录信息");
		}
	}

	private BMapManager mapManager = null;

	/**
	 * Creates and initialises the manager only on the first call; later calls do nothing.
	 */
	public void initBaiduMap() {
		if (mapManager == null) {
			mapManager = new BMapManager(this);
			mapManager.init(new MyApplication.PermissionStateListener());
		}
	}

	static class PermissionStateListener implements MKGeneralListener {
		@Override
		public void onGetPermissionState(int iError) {
			// Any non-zero code turns navigation off. Only 0 sets it available.
			if (iError != 0) { //授权失败
				NavigationState.available = false;
			} else {
				NavigationState.available = true;
			}
		}
	}

	private LoginBean loginBean;

	@Override
	public void loginSuccessInfo(LoginBean loginBean) {
		this.loginBean = loginBean;
		// The stored value is first overwritten with an empty string, then with the serialized
		// bean, and only after that are registry listeners told.
		AppPrefs.saveLoginInfo(this, "");
		AppPrefs.saveLoginInfo(this, LoginBean.toSDString(loginBean));
		ActivityRegistry.getInstance().onLoginStateChanged(true);
	}

	@Override
	public void loginQuitInfo() {
		// Clearing both the field and the stored string keeps isLogined false after a restart as
		// well.
		loginBean = null;
		AppPrefs.saveLoginInfo(this, "");
		ActivityRegistry.getInstance().onLoginStateChanged(false);
	}

	@Override
	public String getOpenId() {
		// Like the other getters, this returns null when nobody is logged in.
		return loginBean == null ? null : loginBean.getOpenId();
	}

	@Override
	public String getLoginUserId() {
		return loginBean == null ? null : loginBean.getUserId();
	}

	@Override
	public String getUserName() {
		return loginBean == null ? null : loginBean.getUserName();
	}

	@Override
	public boolean isLogined() {
		return loginBean != null;
	}

	public class SDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Only the two registered actions change state. This receiver never sets availability
			// back to true; only PermissionStateListener does.
			if (s.equals("permission check error")) {
				NavigationState.available = false;
				NavigationState.message = "抱歉，导航不可用";
			} else if (s.equals("network error")) {
				NavigationState.available = false;
				NavigationState.message = "联网才能使用导航";
			}
		}
	}

	static {
		// Runs when the class is loaded, so the share platforms are configured before onCreate and
		// before any UMShareAPI call.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}
}
