/*
 * Phone-and-code login screen: the user enters a phone number, types the characters from a captcha
 * image, requests an SMS code, then logs in through a LoginPresenter. The presenter is created and
 * asked for the first captcha in onActivityCreated. onImageLoaded stores that image's id, and the
 * next SMS request sends it back with the typed characters. onCodeSent starts a 60-second
 * countdown on the get-code button, and onDestroy cancels it. Login also needs agreement to the
 * privacy terms, which only the privacy page's result or setAgreed can grant.
 */
package cn.obvatra.zhongtong.mvp.view.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.module.user.ServicePrivacyActivity;
import cn.obvatra.zhongtong.mvp.presenter.LoginPresenter;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;

import com.brivitro.oldbase.component.PowerfulEditText;
import com.brivitro.utils.glide.ImageLoader;

import cn.obvatra.zhongtong.mvp.contract.LoginContract;
import countdown.CountDownCallback;
import countdown.VerifyCountDownTimer;

public class PhoneLoginFragment extends BaseLoginFragment implements LoginContract.LoginView {

    @BindView(R.id.et_phone)
    PowerfulEditText etPhone;
    @BindView(R.id.et_verify)
    PowerfulEditText etVerify;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.ig_image)
    ImageView igImage;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @BindView(R.id.et_image)
    PowerfulEditText etImage;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ivChecked)
    ImageView ivChecked;

    /**
     * Null until the first image arrives; an SMS request made before then sends a null id.
     */
    private String imageId;
    /**
     * Created on the first startCountDown and kept for later calls.
     */
    private VerifyCountDownTimer countDownTimer;
    /**
     * Set true by the timer's start callback and false by its onFinish.
     */
    private boolean countingDown;
    private boolean agreed = false;
    LoginContract.Presenter presenter;

    private void openPrivacy() {
        Intent intent = new Intent(getContext(), ServicePrivacyActivity.class);
        intent.putExtra("isLogin", true);
        startActivityForResult(intent, 1);
    }

    private void updateLoginButton() {
        String phone = etPhone.getText().toString();
        String verify = etVerify.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify) || !agreed) {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_unclickable);
        } else {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_full);
        }
    }


    public static PhoneLoginFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    public boolean isAgreed() {
        return agreed;
    }

    @Override
    public void setAgreed(boolean isAgreed) {
        agreed = isAgreed;
        if (ivChecked != null) {
            ivChecked.setImageResource(isAgreed ? R.mipmap.xuanzhong : R.mipmap.weixuan);
        }
    }

    @Override
    public void fillAccount(String phone) {
        if (etPhone != null) {
            etPhone.setText(phone);
        }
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
            // 60 * 1000 ms total with 1000 ms ticks gives 60 ticks; the timer drives tvGetVerify
            // and receives the get_verify string.
            countDownTimer = new VerifyCountDownTimer(getContext(),
                    60 * 1000, 1000, tvGetVerify, getResources().getString(R.string.get_verify),
                    new CountDownCallback() {
                        @Override
                        public void onFinish() {
                            countingDown = false;
                        }

                        @Override
                        public void start() {
                            countingDown = true;
                        }
                    });
        }
        // A later call reuses the existing timer and calls start on it again.
        countDownTimer.start();
    }

    @Override
    public void navigateToBusinessMain() {
        // Casts to LoginActivity, so a different host throws here.
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BusinessMainActivity.class);
            startActivity(intent);
            activity.finish();

        }
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse res) {
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            activity.setResult(2);
            activity.finish();
        }
    }

    @OnTextChanged(R.id.et_phone)
    void monitorPhone(CharSequence s, int start, int before, int count) {
        // listener exists only while attached, so this relies on text changes coming after
        // onAttach.
        listener.setPhone(s.toString());
        updateLoginButton();
    }

    @OnTextChanged(R.id.et_verify)
    void monitorVerify(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new LoginPresenter(this);
        // Fetches a captcha at once so imageId is normally set before the user asks for a code.
        presenter.getVerifyImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // Assumes data is present on RESULT_OK; a missing agree extra reads as false.
            agreed = data.getBooleanExtra("agree", false);
            ivChecked.setImageResource(agreed ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            updateLoginButton();
        }
    }


    @Override
    public void onDestroy() {
        // Stops the countdown before super runs, so the timer no longer updates tvGetVerify once
        // the fragment is destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    @OnClick({R.id.clAgree, R.id.tv_get_verify, R.id.tv_login, R.id.ig_image, R.id.ivChecked})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clAgree:
                openPrivacy();
                break;
            case R.id.tv_get_verify:
                // Nothing is checked here; the current phone, typed captcha text and stored
                // imageId go straight to the presenter.
                presenter.sendLoginSms(etPhone.getText().toString(), etImage.getText().toString(), imageId);
                break;
            case R.id.tv_login:
                String phone = etPhone.getText().toString();
                String verify = etVerify.getText().toString();
                // Checks run in order phone, code, agreement, and the first failure shows its
                // toast and stops; with both fields filled but agreed false, no login is sent.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.login_phone_hint));
                    return;
                }
                if (TextUtils.isEmpty(verify)) {
                    showToast(getString(R.string.login_verify_hint));
                    return;
                }
                if (agreed) {

                    presenter.loginWithVerifyCode(phone, verify, false);
                } else {
                    showToast(getString(R.string.login_privacy_hint));
                }
                break;
            case R.id.ig_image:
                // Tapping the image fetches a new captcha, and onImageLoaded then replaces
                // imageId.
                presenter.getVerifyImage();
                break;
            case R.id.ivChecked:
                // Unchecking happens at once, but checking always goes through the privacy page.
                if (agreed) {
                    agreed = false;
                    ivChecked.setImageResource(R.mipmap.weixuan);
                    updateLoginButton();
                } else {
                    openPrivacy();
                }
                break;
        }
    }

    @Override
    public void onError(String msg, String stateCode) {

    }

    @Override
    public void onCodeSent(String phone) {
        // The countdown starts only after the presenter reports the code was sent, not when the
        // button is tapped.
        etVerify.requestFocus();
        startCountDown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onImageLoaded(byte[] bitmap, String imageId) {
        // Keeps the id so the next SMS request is paired with the image now shown.
        this.imageId = imageId;
        ImageLoader.loadBytes(bitmap, igImage, R.mipmap.error_image);
    }

    @Override
    public void onNotBound(CheckIsBindResponse res) {

    }

    @Override
    public void onBound(CheckIsBindResponse res) {
    }

    @Override
    public void onVerifyChecked(String phone) {

    }

    @Override
    public void onPasswordReset(String phone) {

    }

    @Override
    public void onLoginSuccess(LoginResponse res) {

    }

}
