/*
 * Drives a phone-number and SMS-code login screen. Text changes and clicks go to updateLoginButton
 * and onViewClicked, which check the phone, the code and the privacy-agreement flag before handing
 * work to the presenter. Asking for a code first opens a web-based check screen, and its success
 * callback asks the presenter to send the code. The LoginView callback showVerifyCode then focuses
 * the code box and starts a 60-second countdown. On finish, a pending intent read at startup is
 * replayed at most once, unless the user left on purpose, which the redirected flag tracks.
 */
package cn.obvatra.businesses.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.businesses.verify.VerifyCallback;
import cn.obvatra.businesses.verify.VerifyWebViewActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.ext.PendIntent;
import cn.obvatra.zhongtong.module.user.ServicePrivacyActivity;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.brivitro.oldbase.component.PowerfulEditText;

import countdown.CountDownCallback;
import countdown.VerifyCountDownTimer;

public class BusinessLoginActivity extends WhiteStateBaseActivity implements LoginView {
    @BindView(R.id.et_phone)
    PowerfulEditText etPhone;
    @BindView(R.id.et_verify)
    PowerfulEditText etVerify;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ivChecked)
    ImageView ivChecked;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Created on the first startCountDown and reused after that; onDestroy cancels it.
     */
    private VerifyCountDownTimer countDownTimer;
    /**
     * Mirrors the checkbox image. It becomes true only through a RESULT_OK from the privacy page
     * with "agree" true; tapping the checked box sets it back to false.
     */
    private boolean agreed = false;
    private LoginPresenter presenter;
    /**
     * Set by back press, by the toolbar back button and by the first finish. This lets finish
     * replay pendIntent at most once, and never after the user backs out.
     */
    private boolean redirected = false;
    private PendIntent pendIntent;

    @Override
    protected void readLoginMessage(){
        super.readLoginMessage();
        // Stays null when the extra "loginMessage" is absent, and that turns off the redirect in
        // finish.
        pendIntent = getIntent().getParcelableExtra("loginMessage");
    }

    @Override
    public void initView(Bundle bundle) {
        toolbarTitleLeft.setText("");
        toolbarTitle.setText("登录");
        // onViewClicked and the verify callback use presenter, so initView must run before any
        // click.
        presenter = new LoginPresenterImpl(this);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startCountDown() {
        if (countDownTimer == null) {
            // 60 000 ms total in 1 000 ms ticks gives 60 ticks. A later call reuses this timer and
            // starts it again rather than creating a second one.
            countDownTimer = new VerifyCountDownTimer(this, 60000, 1000, tvGetVerify,
                    getResources().getString(R.string.get_verify), new CountDownCallback() {
                @Override
                public void start() {
                }

                @Override
                public void onFinish() {
                }
            });
        }
        countDownTimer.start();
    }

    @Override
    public void showVerifyCode() {
        etVerify.requestFocus();
        startCountDown();
    }

    @Override
    public void showMessage(String message, String action) {

    }

    /**
     * 进入隐私协议页面
     */
    private void startPrivacyAgreement() {
        // Request code 1 must match the check in onActivityResult; "isLogin" is read by the
        // privacy page.
        Intent intent = new Intent(this, ServicePrivacyActivity.class);
        intent.putExtra("isLogin", true);
        this.startActivityForResult(intent, 1);
    }

    /**
     * 如果手机号和验证码不为空，而且勾选了隐私协议，登录按钮显示为可点击
     */
    private void updateLoginButton() {
        String phone = etPhone.getText().toString();
        String verify = etVerify.getText().toString();
        // Only the background changes, and the button still gets clicks, so onViewClicked repeats
        // these three checks with toasts. For example, a filled phone with an empty code shows the
        // unclickable shape.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify) || !agreed) {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_unclickable);
        } else {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_full);
        }
    }

    @Override
    public void finish() {
        // 未主动返回时，跳转到登录前暂存的页面
        if (pendIntent != null && !redirected) {
            redirected = true;
            Intent intent = pendIntent.getIntent();
            if (intent != null) {
                // setClass replaces any component in the stored intent with getTargetClass. A null
                // inner intent skips the launch but still marks redirected.
                intent.setClass(this, pendIntent.getTargetClass());
                startActivity(intent);
            }
        }
        super.finish();
    }

    @OnTextChanged(R.id.et_phone)
    void monitorPhone(CharSequence charSequence, int i, int i1, int i2) {
        updateLoginButton();
    }

    @OnTextChanged(R.id.et_verify)
    void monitorVerify(CharSequence charSequence, int i, int i1, int i2) {
        updateLoginButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK carrying agree=false unchecks the box, so the page can revoke agreement
            // as well as grant it.
            agreed = data.getBooleanExtra("agree", false);
            ivChecked.setImageResource(agreed ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            updateLoginButton();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super, because the default back handling calls finish, and finish must then
        // skip the redirect.
        redirected = true;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(this, BusinessMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_phone_login;
    }

    @OnClick({R.id.clAgree, R.id.tv_get_verify, R.id.tv_login, R.id.ivChecked, R.id.toolbar_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_title_left:
                redirected = true;
                finish();
                break;
            case R.id.ivChecked:
                // A checked box unchecks at once. An unchecked box can only become checked through
                // the privacy page result.
                if (agreed) {
                    agreed = false;
                    ivChecked.setImageResource(R.mipmap.weixuan);
                    updateLoginButton();
                } else {
                    startPrivacyAgreement();
                }
                break;
            case R.id.clAgree:
                if (isFastDoubleClick()) {
                    return;
                }

                startPrivacyAgreement();
                break;
            case R.id.tv_login:
                if (isFastDoubleClick()) {
                    return;
                }

                String phone = etPhone.getText().toString();
                String verify = etVerify.getText().toString();
                // The checks run in order, so with every field empty only the phone hint is shown.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.login_phone_hint));
                    return;
                }
                if (TextUtils.isEmpty(verify)) {
                    showToast(getString(R.string.login_verify_hint));
                    return;
                }
                if (!agreed) {
                    showToast(getString(R.string.login_privacy_hint));
                    return;
                }

                presenter.login(phone, verify);
                break;
            case R.id.tv_get_verify:
                if (isFastDoubleClick()) {
                    return;
                }

                String mobile = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast(getString(R.string.login_phone_hint));
                    return;
                }

                // The phone is only checked for being non-empty here. The success callback reads
                // etPhone again, so an edit made during the web check sends the code to the new
                // number.
                VerifyWebViewActivity.startVerify(this, new VerifyCallback() {
                    @Override
                    public void onSuccess(String verifyId) {
                        presenter.sendVerifyCode(etPhone.getText().toString(), verifyId);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                break;
            default:
                break;
        }
    }
}
