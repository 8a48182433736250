/*
 * Password login screen: it reads an account and password, tracks whether the user agreed to the
 * privacy terms, and passes login to a LoginPresenter created in onActivityCreated. Every text or
 * agreement change re-runs updateLoginButton, which only swaps the button background;
 * onViewClicked checks everything again before calling the presenter. Agreement is granted only
 * through the privacy page's result or setAgreed, while tapping the check mark when already agreed
 * clears it. Presenter callbacks either open BusinessMainActivity or finish the host with result
 * 2; the other view callbacks do nothing here.
 */
package cn.obvatra.zhongtong.mvp.view.login.fragment;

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
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.module.user.ServicePrivacyActivity;
import cn.obvatra.zhongtong.mvp.presenter.LoginPresenter;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import cn.obvatra.zhongtong.mvp.view.login.forget.ForgetPassForVerifyActivity;

import com.brivitro.oldbase.component.PowerfulEditText;

import cn.obvatra.zhongtong.mvp.contract.LoginContract;

public class PasswordLoginFragment extends BaseLoginFragment implements LoginContract.LoginView {

    @BindView(R.id.et_account)
    PowerfulEditText etAccount;
    @BindView(R.id.et_pass)
    PowerfulEditText etPass;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.ivChecked)
    ImageView ivChecked;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Starts false, so login stays blocked until the privacy page returns agree=true or setAgreed
     * is called.
     */
    private boolean agreed = false;
    LoginContract.Presenter presenter;

    /**
     * Request code 1 is the value onActivityResult checks before reading the agreement back.
     */
    private void openPrivacy() {
        Intent intent = new Intent(getContext(), ServicePrivacyActivity.class);
        intent.putExtra("isLogin", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Gray background while either field is empty or agreement is missing, e.g. account typed and
     * password empty gives the unclickable shape. Clicks still reach onViewClicked either way.
     */
    private void updateLoginButton() {
        String account = etAccount.getText().toString();
        String pass = etPass.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass) || !agreed) {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_unclickable);
        }else {
            tvLogin.setBackgroundResource(R.drawable.shape_btn_blue_full);
        }
    }


    /**
     * Stores text under the key "text" in the arguments bundle.
     */
    public static PasswordLoginFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    public boolean isAgreed() {
        return agreed;
    }

    @Override
    public void setAgreed(boolean isAgreed) {
        agreed = isAgreed;
        // May run before views are bound; then only the flag changes and the icon is not touched.
        if (ivChecked != null) {
            ivChecked.setImageResource(isAgreed ? R.mipmap.xuanzhong : R.mipmap.weixuan);
        }
    }

    @Override
    public void fillAccount(String phone) {
        // setText fires the et_account watcher, so monitorPhone also pushes the value to the host.
        if (etAccount != null) {
            etAccount.setText(phone);
        }
    }

    @Override
    public void navigateToBusinessMain() {
        if (getActivity() != null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), BusinessMainActivity.class);
            startActivity(intent);
            // The host activity is finished after the business main screen starts, leaving that
            // screen in its place.
            getActivity().finish();
        }
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse res) {
        // Casts to LoginActivity, so a different host throws here; the host finishes with result
        // code 2.
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            activity.setResult(2);
            activity.finish();

        }
    }

    @OnTextChanged(R.id.et_account)
    void monitorPhone(CharSequence s, int start, int before, int count) {
        // listener is set only while attached, so this relies on text changes happening after
        // onAttach.
        listener.setPhone(s.toString());
        updateLoginButton();
    }

    @OnTextChanged(R.id.et_pass)
    void monitorVerify(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any click that reaches the presenter assumes this has already run.
        presenter = new LoginPresenter(this);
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

    @OnClick({R.id.clAgree,R.id.tv_login, R.id.tv_forget_pass, R.id.ivChecked})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clAgree:
                openPrivacy();
                break;
            case R.id.tv_login:
                String account = etAccount.getText().toString();
                String pass = etPass.getText().toString();
                // Checks run in order account, password, agreement, and the first failure shows
                // its toast and stops; with both fields filled but agreed false, no request is
                // sent.
                if (TextUtils.isEmpty(account)) {
                    showToast(getString(R.string.login_account_hint));
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    showToast(getString(R.string.login_pass_hint));
                    return;
                }
                if (agreed) {
                    presenter.loginWithPassword(account, pass,false);
                } else {
                    showToast(getString(R.string.login_privacy_hint));
                }
                break;
            case R.id.tv_forget_pass:
                Intent intent = new Intent(getContext(), ForgetPassForVerifyActivity.class);
                // Sends whatever is typed, possibly an empty string, as the phone extra.
                intent.putExtra("phone",etAccount.getText().toString());
                startActivity(intent);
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
    public void onCodeSent(String phone) {

    }

    @Override
    public void onImageLoaded(byte[] bitmap, String imageId) {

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

    @Override
    public void onError(String msg,String stateCode) {

    }
}
