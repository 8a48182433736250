/*
 * Password-reset screen where the user enters a phone number, a verification code and a new
 * password. The code button sends a reset code for the trimmed number. submit checks that all
 * three fields are filled, sends them to resetPassword and keeps the returned request id. Replies
 * arrive through netResult, which handles only the reply whose id matches. It parses that reply as
 * a FindPasswordResponse and, on success, returns RESULT_OK and closes.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.FindPasswordResponse;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

/**
 * 描述: 找回密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneInput;
    EditText verifyInput;
    EditText passwordInput;
    TextView verifyButton;

    /**
     * Holds the id returned by resetPassword so netResult can tell the reset reply from other
     * requests. It is 0 until submit sends one.
     */
    int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("忘记密码");
        phoneInput = (EditText) findViewById(R.id.phone_input);
        verifyInput = (EditText) findViewById(R.id.verify_input);
        verifyButton = (TextView) findViewById(R.id.verify);
        passwordInput = (EditText) findViewById(R.id.psw_input);
        passwordInput.setHint(R.string.hint_forget_password);
        passwordInput.setOnEditorActionListener(new ForgetEditorActionListener(this));
        verifyButton.setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.submit);
        confirm.setText(R.string.title_confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.verify:
                requestVerifyCode(phoneInput.getText().toString().trim());
                break;
        }
    }

    final void submit() {
        if (!InputValidator.checkAllFilled(phoneInput, verifyInput, passwordInput)) {
            ToastUtils.showToast(this, "请填写全部信息");
        } else {
            // The arguments go in the order phone, password, code, which differs from the screen
            // order of code, then password.
            requestId = ApiClient.accountApi.resetPassword(this,
                    TextUtil.getText(phoneInput),
                    TextUtil.getText(passwordInput),
                    TextUtil.getText(verifyInput),
                    this);
        }
    }

    private void requestVerifyCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, "请输入手机号码");
        } else {
            // No callback is passed, so nothing here reacts to the send result and no countdown
            // starts.
            ApiClient.accountApi.sendResetCode(this, mobile);
        }
    }

    @Override
    public boolean netResult(int request, Object response) {
        // A false from BaseActivity.netResult stops processing and is returned as is.
        if (!super.netResult(request, response)) {
            return false;
        }
        // Replies for any other request id fall through and return true without action.
        if (requestId == request) {
            FindPasswordResponse resp = JsonUtil.fromJson((String) response, FindPasswordResponse.class);
            // A null from JsonUtil is reported as a server error and returns false, leaving the
            // screen open.
            if (resp == null) {
                ToastUtil.show(this, R.string.server_error);
                return false;
            }
            if (!resp.isResult()) {
                ToastUtil.show(this, resp.getMessage());
                return false;
            }
            ToastUtil.show(this, "您的新密码为：" + TextUtil.getText(passwordInput));
            // RESULT_OK tells the caller the reset succeeded before this screen closes.
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }
}
