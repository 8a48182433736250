/*
 * Runs the first password-reset step: the phone (prefilled from the "phone" extra), a
 * picture-captcha answer and an SMS code. The presenter loads the captcha image at start and again
 * when the image is tapped. Get-code sends the reset SMS with the phone, the captcha answer and
 * the image id. onCodeSent starts a 60-second countdown on that button. Next asks the presenter to
 * check the code, and onVerifyChecked opens ResetPassActivity for result. A result code of 2 from
 * that screen closes this one too.
 */
package cn.obvatra.zhongtong.mvp.view.login.forget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.mvp.presenter.LoginPresenter;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.brivitro.oldbase.component.PowerfulEditText;
import com.brivitro.utils.glide.ImageLoader;

import cn.obvatra.zhongtong.mvp.contract.LoginContract;
import countdown.CountDownCallback;
import countdown.VerifyCountDownTimer;

public class ForgetPassForVerifyActivity extends WhiteStateBaseActivity implements LoginContract.ContractView {

    LoginContract.Presenter presenter;
    @BindView(R.id.et_phone)
    PowerfulEditText etPhone;
    @BindView(R.id.et_verify)
    PowerfulEditText etVerify;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.tv_next)
    TextView tvLogin;

    /**
     * Mirrors the countdown state: set to true by the timer's start callback and to false by its
     * finish callback.
     */
    private boolean counting;
    private VerifyCountDownTimer countDownTimer;

    /**
     * The Next button is enabled only when both the phone and the code fields have text, and its
     * background switches to match.
     */
    private void updateButtonState() {
        String phone = etPhone.getText().toString();
        String verify = etVerify.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify)) {
            tvLogin.setEnabled(false);
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_unclickable);
        } else {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_full);
            tvLogin.setEnabled(true);
        }
    }

    @BindView(R.id.et_image)
    PowerfulEditText etImage;

    @BindView(R.id.ig_image)
    ImageView igImage;

    @BindView(R.id.ll_image)
    LinearLayout llImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    public void initLoadView(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this);
        String phone = getIntent().getStringExtra("phone");
        etPhone.setText(phone);
        // Loads the captcha at once so imageId is set before the user can request an SMS.
        presenter.getVerifyImage();
    }

    /**
     * Does nothing if no countdown was ever started.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startCountDown() {
        if (countDownTimer == null) {
            // Built lazily and reused: 60000 ms total with 1000 ms ticks, which gives 60 updates
            // of tvGetVerify. get_verify is passed as the button's label text.
            countDownTimer = new VerifyCountDownTimer(this, 60000, 1000, tvGetVerify, getResources().getString(R.string.get_verify), new CountDownCallback() {
                @Override
                public void onFinish() {
                    counting = false;
                }

                @Override
                public void start() {
                    counting = true;
                }
            });
        }
        // Later sends restart the same timer instance.
        countDownTimer.start();
    }

    @Override
    public void onLoginSuccess(LoginResponse res) {

    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse res) {

    }

    @Override
    public void onCodeSent(String res) {
        etVerify.requestFocus();
        startCountDown();
    }

    @Override
    public void onPasswordReset(String res) {

    }

    @Override
    public void onVerifyChecked(String res) {
        // Passes the fields' current text, which may have been edited since verifyResetCode was
        // called.
        Intent intent = new Intent(this, ResetPassActivity.class);
        intent.putExtra("phone", etPhone.getText().toString());
        intent.putExtra("verify", etVerify.getText().toString());
        // Request code 1; ResetPassActivity returns result 2 after a successful reset.
        startActivityForResult(intent, 1);
    }

    /**
     * Id of the most recently loaded captcha. It is sent with the SMS request and stays null until
     * the first image arrives.
     */
    private String imageId;

    @Override
    public void onImageLoaded(byte[] bitmap, String imageId) {
        // Each reload replaces the id, so the typed answer must match the image currently shown.
        this.imageId = imageId;
        // error_image is shown if the bytes cannot be displayed.
        ImageLoader.loadBytes(bitmap, igImage, R.mipmap.error_image);
    }

    @OnTextChanged(R.id.et_phone)
    void monitorPhone(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    @OnTextChanged(R.id.et_verify)
    void monitorVerify(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    @OnClick({R.id.ig_image, R.id.toolbar_title_left, R.id.tv_next, R.id.tv_get_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_image:
                presenter.getVerifyImage();
                break;
            case R.id.toolbar_title_left:
                finish();
                break;
            case R.id.tv_next:
                // Success arrives asynchronously in onVerifyChecked.
                presenter.verifyResetCode(etPhone.getText().toString(), etVerify.getText().toString());
                break;
            case R.id.tv_get_verify:
                // Success arrives in onCodeSent, which starts the countdown.
                presenter.sendResetPassSms(etPhone.getText().toString(), etImage.getText().toString(), imageId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 means the password was reset, so this step closes as well.
        if (resultCode == 2) {
            finish();
        }
    }

    @Override
    public void onError(String msg, String stateCode) {

    }

    @Override
    public void onDestroy() {
        // Stops the timer before teardown so it no longer updates tvGetVerify afterwards.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void navigateToBusinessMain() {
        Intent intent = new Intent();
        intent.setClass(this, BusinessMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWeixinNotBound(CheckIsBindResponse res) {

    }

    @Override
    public void onQqNotBound(CheckIsBindResponse res) {

    }
}
