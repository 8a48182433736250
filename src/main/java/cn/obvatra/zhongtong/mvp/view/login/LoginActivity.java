/*
 * Runs the login screen: a phone-login fragment fills the frame, and the QQ and WeChat icons start
 * third-party sign-in, whose token or code goes to LoginPresenter for a bind check. If the account
 * is not bound, LoginByVerifyActivity opens with request code 2. A result code of 2 from it makes
 * this screen finish with result 2 as well. A PendIntent from the "loginMessage" extra is started
 * when the screen finishes, unless the user left by back or the toolbar close icon.
 */
package cn.obvatra.zhongtong.mvp.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.ext.PendIntent;
import cn.obvatra.zhongtong.mvp.presenter.LoginPresenter;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.login.fragment.BaseLoginFragment;
import cn.obvatra.zhongtong.mvp.view.login.fragment.PhoneLoginFragment;
import cn.obvatra.zhongtong.mvp.view.login.third.LoginByVerifyActivity;

import cn.obvatra.zhongtong.mvp.contract.LoginContract;
import app.wxlogin.WxApiHelper;
import app.wxlogin.WxLoginListener;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brivitro.oldbase.ToastUtils;

import java.util.Map;

public class LoginActivity extends WhiteStateBaseActivity implements LoginContract.ContractView, BaseLoginFragment.FragmentInteraction {
    private BaseLoginFragment loginFragment;
    LoginContract.Presenter presenter;
    private String phone;
    /**
     * Set when the user backs out or closes, and also by finish itself, so the pending intent is
     * started at most once and never on a user exit.
     */
    private boolean exitRequested = false;
    /**
     * Carries the intent and target class to open after login. It stays null when the activity was
     * started without a "loginMessage" extra.
     */
    private PendIntent pendIntent;

    /**
     * Static, so the last WeChat callback time is shared by every LoginActivity instance. Example:
     * callbacks at t and t+50 ms lead to only one bind check. Because the time is also updated for
     * skipped callbacks, a chain of callbacks each less than 100 ms apart keeps being ignored.
     */
    private static long lastCompleteTime;

    private void loginWithWeixin() {
        // Registers with the WeChat helper before requesting login, on each tap.
        WxApiHelper.getInstance(this).register();
        WxApiHelper.getInstance(this).
                login(new WxLoginListener() {
                    @Override
                    public void onComplete(String code) {
                        // Ignore repeated callbacks that arrive within 100 ms
                        if (System.currentTimeMillis() - lastCompleteTime > 100) {
                            presenter.checkWeixinBind(code);
                        }
                        lastCompleteTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showAppToast(LoginActivity.this, msg);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The token key differs in case: "accessToken" for QQ, "accesstoken" for other
            // platforms. Every platform other than QQ is routed to the WeChat bind check.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                presenter.checkQqBind(data.get("accessToken"));
            } else {
                presenter.checkWeixinBind(data.get("accesstoken"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showAppToast(LoginActivity.this, t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    private void loginWithPlatform(SHARE_MEDIA platform) {
        // The result arrives asynchronously in authListener, and only after onActivityResult
        // forwards the platform's result to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    private void initView() {
        // onViewClicked reads isAgreed from this fragment, so it must be added before any icon can
        // be tapped.
        loginFragment = PhoneLoginFragment.newInstance(getString(R.string.phone_login_title));
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, loginFragment).commit();
    }

    @Override
    public void initLoadView(Bundle savedInstanceState) {
        pendIntent = getIntent().getParcelableExtra("loginMessage");
        presenter = new LoginPresenter(this);
        initView();
    }

    @Override
    public void finish() {
        // The replay is skipped when there is no pending intent or the user chose to exit. Setting
        // the flag first keeps a second finish call from starting the intent again.
        if (pendIntent != null && !exitRequested) {
            exitRequested = true;
            Intent middleIntent = pendIntent.getIntent();
            if (middleIntent != null) {
                // The stored intent object itself is retargeted to the target class and launched
                // with its extras.
                Intent intent = middleIntent;
                intent.setClass(this, pendIntent.getTargetClass());
                startActivity(intent);
            }
        }
        super.finish();
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse res) {
        // Result 2 tells the caller that login completed.
        setResult(2);
        finish();
    }

    @Override
    public void onImageLoaded(byte[] bitmap, String imageId) {

    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void onLoginSuccess(LoginResponse res) {

    }

    @Override
    public void onCodeSent(String res) {

    }

    @Override
    public void onPasswordReset(String res) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ authorization completes only if this result reaches UMShareAPI, which then calls
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result 2 comes from LoginByVerifyActivity (request 2) after it completes a login, so it
        // is passed back to this activity's own caller.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI state tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onError(String msg, String stateCode) {

    }

    @Override
    public void onVerifyChecked(String res) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.ig_qq_login, R.id.toolbar_title_left, R.id.ig_weixin_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_qq_login:
                // Third-party login requires the privacy agreement in the fragment. Otherwise a
                // hint toast is shown and nothing starts.
                if (!loginFragment.isAgreed()) {
                    showToast(getString(R.string.login_privacy_hint));
                    return;
                }
                loginWithPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.toolbar_title_left:
                // Marks a user exit so finish does not start the pending intent.
                exitRequested = true;
                finish();
                break;
            case R.id.ig_weixin_login:
                if (!loginFragment.isAgreed()) {
                    showToast(getString(R.string.login_privacy_hint));
                    return;
                }
                loginWithWeixin();
                break;
        }
    }

    @Override
    public void onWeixinNotBound(CheckIsBindResponse res) {
        Intent intent = new Intent(this, LoginByVerifyActivity.class);
        // Tells the verify screen which platform failed the bind check: false for WeChat, true for
        // QQ.
        intent.putExtra("QQ", false);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onQqNotBound(CheckIsBindResponse res) {
        Intent intent = new Intent(this, LoginByVerifyActivity.class);
        intent.putExtra("QQ", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void navigateToBusinessMain() {
        Intent intent = new Intent();
        intent.setClass(this, BusinessMainActivity.class);
        startActivity(intent);
        // exitRequested is still false here, so finish also starts the pending intent if one was
        // supplied.
        finish();
    }

}
