/*
 * Full-screen registration by phone number and SMS code. The code button sends a register code
 * with this activity as the SMS callback, and a successful send starts a 60-step countdown on a
 * one-second timer. Register sends the number and code to the account API, and the reply comes
 * back through netResult. netResult parses a RegisterResponse, stores the returned openId and user
 * name via loginSuccessInfo, and closes with RESULT_OK, which LoginActivity turns into its own
 * RESULT_OK.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.RegisterResponse;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.SMSCodeGet;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, SMSCodeGet.SmsCodeCallback {

    EditText mobileInput;
    EditText verifyInput;
    TextView verifyGetButton;
    TextView timeHintView;

    int requestId;
    int countdown;
    Timer timer;
    TimerTask timerTask;
    Handler handler = new Handler(new RegisterHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        findViewById(R.id.back).setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.mobile);
        verifyInput = (EditText) findViewById(R.id.verify);
        timeHintView = (TextView) findViewById(R.id.timeHint);
        TextView registerButton = (TextView) findViewById(R.id.register);

        verifyInput.setOnEditorActionListener(new RegisterEditorActionListener(this));
        verifyGetButton = (TextView) findViewById(R.id.verify_get);
        verifyGetButton.setOnClickListener(this);

        registerButton.setText("注册");
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                // Text is passed untrimmed, so only a truly empty field is rejected.
                register(mobileInput.getText().toString(), verifyInput.getText().toString());
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.verify_get:
                requestVerifyCode(mobileInput.getText().toString());
                break;
        }
    }

    private void requestVerifyCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, "请输入手机号码");
        } else {
            ApiClient.accountApi.sendRegisterCode(this, mobile, this);
        }
    }

    private void register(String mobile, String verifyCode) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, "请填写完整信息");
            return;
        }
        ApiClient.accountApi.register(RegisterActivity.this, mobile, verifyCode, this);
    }

    @Override
    public boolean netResult(int request, Object response) {
        // A false from the base class is returned without parsing.
        if (!super.netResult(request, response)) {
            return false;
        }
        // The reply is parsed without checking a request id, so any result that passes the base
        // check is read as a RegisterResponse.
        RegisterResponse resp = JsonUtil.fromJson((String) response, RegisterResponse.class);
        if (resp != null) {
            if (resp.isResult()) {
                Toast.makeText(this, "注册、登录成功", Toast.LENGTH_SHORT).show();
                // getData is used without a null check, so a successful reply must carry data.
                loginSuccessInfo(new LoginBean(resp.getData().getOpenId(), resp.getData().getUserName()));
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showToast(this, resp.getMessage());
            }
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.server_error));
        }
        // Once a reply is parsed or reported as an error, true is returned whether registration
        // succeeded or failed.
        return true;
    }

    @Override
    public void onSmsResult(boolean success, String message) {
        // On failure nothing changes, and the button stays enabled for another try.
        if (success) {
            startCountdown();
        }
    }

    /**
     * The button is disabled before the timer starts. The task runs at once and then every 1000
     * ms, with countdown starting at 60.
     */
    public void startCountdown() {
        verifyGetButton.setEnabled(false);
        timeHintView.setVisibility(View.VISIBLE);
        countdown = 60;
        timer = new Timer();
        timerTask = new RegisterCountdownTask(this);
        timer.schedule(timerTask, 0, 1000);
    }
}
