/*
 * Runs the second password-reset step: it reads the phone and the checked code from the "phone"
 * and "verify" extras, collects two password entries and sends all four to
 * presenter.resetPassword. The confirm button is enabled only while both entries have text.
 * onPasswordReset returns result 2, which ForgetPassForVerifyActivity also treats as a signal to
 * close.
 */
package cn.obvatra.zhongtong.mvp.view.login.forget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import cn.obvatra.zhongtong.mvp.contract.LoginContract;

public class ResetPassActivity extends WhiteStateBaseActivity implements LoginContract.ContractView {

    @BindView(R.id.et_pass)
    PowerfulEditText etPass;
    @BindView(R.id.et_new_pass)
    PowerfulEditText etNewPass;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Set in initLoadView from the launching intent; either is null if its extra is missing.
     */
    private String phone, verifyCode;
    LoginContract.Presenter presenter;

    /**
     * The locals phone and verify hold the text of the two password fields here. Only emptiness is
     * checked before the button is enabled.
     */
    private void updateButtonState() {
        String phone = etPass.getText().toString();
        String verify = etNewPass.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify)) {
            tvSure.setEnabled(false);
            tvSure.setBackgroundResource(R.drawable.shape_btn_blue_unclickable);
        } else {
            tvSure.setBackgroundResource(R.drawable.shape_btn_blue_full);
            tvSure.setEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pass;
    }

    @Override
    public void initLoadView(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this);
        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("verify");
    }

    @Override
    public void onLoginSuccess(LoginResponse res) {

    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse res) {

    }

    @Override
    public void onCodeSent(String res) {

    }

    @Override
    public void onPasswordReset(String res) {
        // Result 2 tells ForgetPassForVerifyActivity to finish as well.
        setResult(2);
        finish();
    }

    @Override
    public void onVerifyChecked(String res) {

    }

    @Override
    public void onError(String msg, String statCode) {

    }

    /**
     * Fires on every edit of et_pass and refreshes the button state.
     */
    @OnTextChanged(R.id.et_pass)
    void monitorPhone(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    @OnTextChanged(R.id.et_new_pass)
    void monitorVerify(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    @OnClick({R.id.tv_sure, R.id.toolbar_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Sends the stored phone and code together with both field texts as typed.
                presenter.resetPassword(phone, verifyCode, etPass.getText().toString(), etNewPass.getText().toString());
                break;
            case R.id.toolbar_title_left:
                finish();
                break;
        }
    }

    @Override
    public void navigateToBusinessMain() {
        // Opens the business main screen and closes this one.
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

    @Override
    public void onImageLoaded(byte[] bitmap, String imageId) {

    }
}
