/*
 * Screen that links a phone number to an account identified by a platform name and uid. start
 * packs those values and a display name into the intent and launches this screen for a result.
 * onCreate reads them back, builds the toolbar and views, and sends both buttons through onClick.
 * Asking for a code sends the typed number to the account API with this activity as the SMS
 * callback, and a successful send starts a one-second timer from 60. Binding sends number, code,
 * platform and uid together, and BindResultCallback handles the outcome.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.SMSCodeGet;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 绑定手机
 */
public class BindActivity extends BaseActivity implements View.OnClickListener, SMSCodeGet.SmsCodeCallback {

    Toolbar toolbar;
    TextView titleView;
    TextView nameView;
    EditText mobileInput;
    EditText verifyInput;
    TextView verifyGetButton;
    TextView timeHintView;

    String platform;
    String uid;
    String userName;

    int countdown;
    Timer timer;
    TimerTask timerTask;
    Handler handler = new Handler(new BindHandlerCallback(this));

    /**
     * The extra keys here must match the ones read in loadIntentExtras. request is the code the
     * caller's onActivityResult will receive.
     */
    public static void start(BaseActivity activity, String platform, String uid, String name, int request) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra("platform", platform);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // Extras are loaded before initViews because the greeting there uses userName. A missing
        // name extra would show as the text null.
        loadIntentExtras();
        initToolbar();
        initViews();
    }

    private void loadIntentExtras() {
        platform = getIntent().getStringExtra("platform");
        uid = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("name");
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        titleView.setText("关联手机号");
        ActionBar actionBar = getSupportActionBar();
        // The action bar title is cleared so that only titleView shows a title.
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.name);
        mobileInput = (EditText) findViewById(R.id.mobile);
        verifyInput = (EditText) findViewById(R.id.verify);
        verifyInput.setOnEditorActionListener(new BindEditorActionListener(this));
        verifyGetButton = (TextView) findViewById(R.id.verify_get);
        timeHintView = (TextView) findViewById(R.id.timeHint);
        TextView bindButton = (TextView) findViewById(R.id.bind);

        verifyGetButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        nameView.setText("HI，" + userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind:
                bindPhone();
                break;
            case R.id.verify_get:
                requestVerifyCode();
                break;
        }
    }

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty and stops here with a
     * toast before any network call.
     */
    final void bindPhone() {
        String mobile = mobileInput.getText().toString().trim();
        String verifyCode = verifyInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this, "请输入手机号和验证码");
            return;
        }
        ApiClient.accountApi
                .bindPhone(this, mobile, verifyCode, platform, uid, new BindResultCallback(this));
    }

    private void requestVerifyCode() {
        // The number is not trimmed here, so the emptiness check rejects only a truly empty field.
        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, "请输入手机号码");
        } else {
            ApiClient.accountApi
                    .sendBindCode(this, mobile, this);
        }
    }

    @Override
    public void onSmsResult(boolean success, String message) {
        // A failed send changes nothing and message is not used, so the button stays enabled for
        // another tap.
        if (success) {
            startCountdown();
        }
    }

    /**
     * The button is disabled before scheduling so it cannot be tapped while the timer runs. The
     * task runs at once and then every 1000 ms, with countdown starting at 60.
     */
    public void startCountdown() {
        verifyGetButton.setEnabled(false);
        timeHintView.setVisibility(View.VISIBLE);
        countdown = 60;
        timer = new Timer();
        timerTask = new BindCountdownTask(this);
        timer.schedule(timerTask, 0, 1000);
    }
}
