/*
 * Common base for the app's screens. Each instance registers with MyApplication on create and
 * unregisters on destroy. Static flags, false until set through the setters, turn on JPush and
 * Umeng lifecycle calls and Umeng page tracking for every instance. The login callbacks are passed
 * through to the application. netResult gives subclasses default network-failure handling.
 * Destroying an activity clears the static dialog helpers, and back presses close those dialogs
 * before leaving.
 */
package cn.obvatra.zhongtong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.activity.main.price.PriceSearchActivity;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.activity.main.site_around.AroundSiteActivity;
import cn.obvatra.zhongtong.activity.main.site_search.SiteInfoActivity;
import cn.obvatra.zhongtong.activity.main.waybill.WayBillInfoActivity;
import cn.obvatra.zhongtong.activity.myzto.login.ForgetActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.activity.myzto.login.RegisterActivity;
import cn.obvatra.zhongtong.activity.myzto.setting.SettingOpinion;
import cn.obvatra.zhongtong.activity.myzto.user.PhoneChangeActivity;
import cn.obvatra.zhongtong.mvp.view.order.ForbitActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.util.ClickTracker;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.LoadingDialogManager;
import cn.obvatra.zhongtong.util.LoginEvents;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.SMSCodeGet;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends PermissionActivity implements LoginEvents.LoginStateCallback, HttpManager.NetResultCallback {
    /**
     * Static, so a value set once through setJpushEnable applies to every activity created or
     * resumed afterwards.
     */
    private static boolean JPUSH_ENABLE = false;

    private static boolean UMENG_ENABLE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplicationContext()).addActivity(this);
        // The registration above needs the application class to be MyApplication, or the cast
        // throws. Tracking runs once per creation.
        statisticsEvents();
    }

    /**
     * 统计事件
     */
    private void statisticsEvents() {
        // The flag is read at creation time, so screens created before setUmengEnable(true) are
        // not counted.
        if (UMENG_ENABLE) {
            // Compares the exact runtime class name, so a subclass of a tracked screen matches
            // nothing. One entry is matched only by a string literal.
            String cls = getClass().getName();
            if (cls.equals(SendActivity.class.getName())) {
                ClickTracker.trackSend(this);
            } else if (cls.equals(AroundSiteActivity.class.getName())) {
                ClickTracker.trackAroundSite(this);
            } else if (cls.equals(SiteInfoActivity.class.getName())) {
                ClickTracker.trackSiteInfo(this);
            } else if (cls.equals(PriceSearchActivity.class.getName())) {
                ClickTracker.trackPriceSearch(this);
            } else if (cls.equals(WayBillInfoActivity.class.getName())) {
                ClickTracker.trackWayBillInfo(this);
            } else if (cls.equals("com.tencent.avsdk.activity.C2BScanCodeActivity")) {
                ClickTracker.trackScanCode(this);
            } else if (cls.equals(ForbitActivity.class.getName())) {
                ClickTracker.trackContraband(this);
            } else if (cls.equals(RegisterActivity.class.getName())) {
                ClickTracker.trackRegister(this);
            } else if (cls.equals(LoginActivity.class.getName())) {
                ClickTracker.trackLogin(this);
            } else if (cls.equals(ForgetActivity.class.getName())) {
                ClickTracker.trackForget(this);
            } else if (cls.equals(PhoneChangeActivity.class.getName())) {
                ClickTracker.trackPhoneChange(this);
            } else if (cls.equals(SettingOpinion.class.getName())) {
                ClickTracker.trackOpinion(this);
            }
        }
    }

    /**
     * 返回Bool表示是否需要后续处理
     * 继承类可以重写，按需调用.
     */
    @Override
    public boolean netResult(int requestCode, Object param) {
        // Returns true only when param is non-null and not an empty String. For example, null or
        // "" shows "请检查网络" and returns false, while "{}" or any non-String object returns true
        // with no toast.
        if (param == null) {
            ToastUtils.showText(BaseActivity.this, "请检查网络");
        } else if (param instanceof String && TextUtils.isEmpty((String) param)) {
            ToastUtils.showText(BaseActivity.this, "请检查网络");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Applies to all BaseActivity instances, because the flag is static.
     */
    public static void setJpushEnable(boolean jpushEnable) {
        JPUSH_ENABLE = jpushEnable;
    }

    public static void setUmengEnable(boolean umengEnable) {
        UMENG_ENABLE = umengEnable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is made only when its flag is on at that moment, so turning a flag
        // on between onResume and onPause makes the two calls unbalanced.
        if (JPUSH_ENABLE) {
            JPushInterface.onResume(this);
        }
        if (UMENG_ENABLE) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (JPUSH_ENABLE) {
            JPushInterface.onPause(this);
        }
        if (UMENG_ENABLE) {
            MobclickAgent.onPause(this);
        }
    }

    private static String[] _animationList = {
            "myIn",
            "myOut",
            "fade",
            "flipHorizontal",
            "flipVertical",
            "disappearTopLeft",
            "appearTopLeft", "appearBottomRight", "disappearBottomRight","unzoom",
    };

    @Override
    public void startActivity(Intent intent) {
        // Only the one-argument startActivity runs the open hook; startActivityForResult does not.
        super.startActivity(intent);
        startOpenActivityAnim(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The close hook runs after every finish(), including those called by MyApplication's
        // finish methods.
        startCloseActivityAnim(this);
    }

    /**
     * 打开activity动画
     */
    public static void startOpenActivityAnim(Activity activity) {
    }

    /**
     * 关闭activity动画
     */
    private static void startCloseActivityAnim(Activity activity) {
    }

    //**************************************************************  用户信息管理  ****************************************************//

    @Override
    public void loginSuccessInfo(LoginBean loginBean) {
        ((MyApplication) getApplication()).loginSuccessInfo(loginBean);
    }

    @Override
    public void loginQuitInfo() {
        ((MyApplication) getApplication()).loginQuitInfo();
    }

    @Override
    public String getOpenId() {
        // These getters read the application's stored login, so they return null when nobody is
        // logged in.
        return ((MyApplication) getApplication()).getOpenId();
    }

    @Override
    public String getLoginUserId() {
        return ((MyApplication) getApplication()).getLoginUserId();
    }

    @Override
    public String getUserName() {
        return ((MyApplication) getApplication()).getUserName();
    }

    @Override
    public boolean isLogined() {
        return ((MyApplication) getApplication()).isLogined();
    }

    protected void unLoginDeal(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Shows the message, then opens LoginActivity without waiting for a result.
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected void unLoginDeal(String message, int requestCode) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // The request code lets the caller handle the outcome in onActivityResult once the login
        // screen closes.
        startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplicationContext()).removeActivity(this);

        // These helpers are static, so destroying any BaseActivity clears them. super.onDestroy
        // runs last.
        ConfirmDialogUtils.dismiss();
        SMSCodeGet.clearInstance();
        LoadingDialogManager.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When a helper returns true the press is used up. Default back handling runs only when
        // neither returns true.
        if (SMSCodeGet.dismissIfShowing()) {
            return;
        }
        if (LoadingDialogManager.dismissIfShowing()) {
            return;
        }
        super.onBackPressed();
    }
}
