/*
 * Screen that binds a third-party account by phone number and SMS code, acting as the view for
 * LoginPresenter. On start it fetches an image captcha; the captcha id that comes back is sent
 * with the phone and the typed image code to request an SMS. A sent code moves focus to the code
 * field and starts a 60-second countdown on the get-code button, and login passes phone, code and
 * the rebind flag to the presenter. The presenter answers through the ContractView callbacks, and
 * both success paths set result code 2 and close.
 */
package cn.obvatra.zhongtong.mvp.view.login.third;

import android.content.Intent;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.mvp.contract.LoginContract;
import cn.obvatra.zhongtong.mvp.presenter.LoginPresenter;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.brivitro.oldbase.component.PowerfulEditText;
import com.brivitro.utils.glide.ImageLoader;

import countdown.CountDownCallback;
import countdown.VerifyCountDownTimer;

/**
 * 第三方账号（QQ/微信）未绑定时，用手机号加短信验证码完成绑定登录；成功后以 resultCode 2 返回。
 */
public class LoginByVerifyActivity extends WhiteStateBaseActivity implements LoginContract.ContractView {

    PowerfulEditText etPhone;
    PowerfulEditText etVerify;
    TextView tvGetVerify;
    TextView tvLogin;
    TextView tvTip;
    PowerfulEditText etImage;
    ImageView igImage;
    LinearLayout llImage;
    CheckBox ckChecked;

    LoginContract.Presenter presenter;
    /**
     * Captcha id from the latest onImageLoaded, replaced on every refresh; null until the first
     * image arrives.
     */
    private String imageId;
    /**
     * 手机号已绑定其他第三方账号时，勾选后重新绑定。
     */
    private boolean againBind;
    private VerifyCountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_verify;
    }

    @Override
    public void initLoadView(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this);
        // Requested right away so a captcha is on screen before the user can ask for an SMS.
        presenter.getVerifyImage();
    }

    /**
     * Only the background changes: full blue when both phone and code are non-empty, the
     * unclickable style otherwise; clicks are not blocked here.
     */
    private void updateButtonState() {
        if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etVerify.getText().toString())) {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_unclickable);
        } else {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_full);
        }
    }

    /**
     * Both watchers ignore their arguments and simply recheck the two fields.
     */
    void monitorPhone(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    void monitorVerify(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    /**
     * Stores the checkbox state; it is read only when the login call is made.
     */
    void onChecked(boolean checked) {
        againBind = checked;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify:
                // Sends the current captcha id with the typed image code, so the code must match
                // the image loaded last.
                presenter.sendLoginSms(etPhone.getText().toString(), etImage.getText().toString(), imageId);
                break;
            case R.id.tv_next:
                presenter.loginWithVerifyCode(etPhone.getText().toString(), etVerify.getText().toString(), againBind);
                break;
            case R.id.ig_image:
                presenter.getVerifyImage();
                break;
            case R.id.pass_login:
            case R.id.toolbar_title_left:
                finish();
                break;
        }
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 60000 ms in total with 1000 ms ticks, i.e. 60 ticks; the timer is built once and
            // reused, so each later sent code restarts the same timer.
            countDownTimer = new VerifyCountDownTimer(this, 60000, 1000, tvGetVerify, getResources().getString(R.string.get_verify), new CountDownCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void start() {
                }
            });
        }
        countDownTimer.start();
    }

    @Override
    public void onCodeSent(String res) {
        etVerify.requestFocus();
        startCountDown();
    }

    @Override
    public void onImageLoaded(byte[] bitmap, String imageId) {
        this.imageId = imageId;
        ImageLoader.loadBytes(bitmap, igImage, R.mipmap.error_image);
    }

    /**
     * 只有 hasThirdParty（手机号已绑定其他第三方账号）走到这里：显示提示，勾选后可重新绑定。
     */
    @Override
    public void onError(String msg, String stateCode) {
        tvTip.setText(msg);
        tvTip.setVisibility(View.VISIBLE);
        ckChecked.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse res) {
        // Same result code 2 as navigateToBusinessMain, so the caller sees one success code for
        // both paths.
        setResult(2);
        finish();
    }

    @Override
    public void navigateToBusinessMain() {
        Intent intent = new Intent();
        intent.setClass(this, BusinessMainActivity.class);
        // The business main screen is started before this one finishes, and the caller still
        // receives result 2.
        startActivity(intent);
        setResult(2);
        finish();
    }

    /**
     * Left empty: this screen takes no action on these presenter callbacks.
     */
    @Override
    public void onLoginSuccess(LoginResponse res) {
    }

    @Override
    public void onPasswordReset(String res) {
    }

    @Override
    public void onVerifyChecked(String res) {
    }

    @Override
    public void onWeixinNotBound(CheckIsBindResponse res) {
    }

    @Override
    public void onQqNotBound(CheckIsBindResponse res) {
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so the timer stops updating tvGetVerify once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
