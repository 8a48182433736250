/*
 * Login screen that hosts two fragments in one frame: an account form (password or SMS-code login)
 * and a phone-plus-code form, swapped by hiding one and showing the other. The activity also
 * starts WeChat, Sina and QQ authorization through UMShareAPI and acts as the auth listener.
 * onComplete maps the platform to a server name and calls thirdPartyLogin with the returned uid.
 * Registration is launched for a result, and a RESULT_OK from it, or from a REQUEST_LOGIN result,
 * closes this screen with RESULT_OK.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.SMSCodeGet;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 登录
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, UMAuthListener {
    static String TAG = "LoginActivity";

    /**
     * This request code is treated by onActivityResult like a finished login. Registration uses
     * the separate literal 120.
     */
    static final int REQUEST_LOGIN = 100;
    RadioButton accountRadio;
    RadioButton noAccountRadio;

    /**
     * Index 0 is the account form and index 1 the no-account form. The fragment tags "0" and "1"
     * used in onCreate follow these indexes.
     */
    Fragment[] fragments = {new FragmentAccount(), new FragmentNoAccount()};

    private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // On a fresh start both fragments are added to the same frame. After recreation the
        // fragment manager has restored them, so the array's new instances are replaced by the
        // restored ones found by tag. Otherwise show and hide would act on fragments that are not
        // attached.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.login_frame, fragments[0], "0")
                    .add(R.id.login_frame, fragments[1], "1")
                    .commit();
        } else {
            fragments[0] = getFragmentManager().findFragmentByTag("0");
            fragments[1] = getFragmentManager().findFragmentByTag("1");
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.login_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroupListener(this));
        accountRadio = (RadioButton) findViewById(R.id.account);
        noAccountRadio = (RadioButton) findViewById(R.id.no_account);
        accountRadio.setOnCheckedChangeListener(checkedListener);
        noAccountRadio.setOnCheckedChangeListener(checkedListener);
        // The account radio is checked only after both listeners are attached, so they see this
        // first selection.
        accountRadio.setChecked(true);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.wechatLogin).setOnClickListener(this);
        findViewById(R.id.sinaLogin).setOnClickListener(this);
        findViewById(R.id.qqLogin).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
    }

    /**
     * Account form that logs in by password, or by SMS code when smsLogin is set, in which case
     * the second field is read as the code. The last account and password entered are prefilled
     * from AppPrefs.
     */
    public static class FragmentAccount extends Fragment {

        EditText userInput;
        EditText passwordInput;
        CheckBox showPasswordBox;

        /**
         * Chooses the path taken in login. It starts false, so password login is the default.
         */
        boolean smsLogin = false;

        /**
         * Passed unchanged to the password login call. It starts empty.
         */
        String loginType = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_account, container, false);
            userInput = (EditText) view.findViewById(R.id.user);
            passwordInput = (EditText) view.findViewById(R.id.password);
            showPasswordBox = (CheckBox) view.findViewById(R.id.showPassword);
            TextView loginButton = (TextView) view.findViewById(R.id.login);

            showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));


            loginButton.setText("登录");
            loginButton.setOnClickListener(loginClickListener);
            view.findViewById(R.id.forget).setOnClickListener(loginClickListener);

            userInput.setText(AppPrefs.getAccount(getActivity()));
            passwordInput.setText(AppPrefs.getPassword(getActivity()));

            passwordInput.setOnEditorActionListener(new PasswordEditorListener(this));
            return view;
        }

        private View.OnClickListener loginClickListener = new LoginClickListener(this);

        /**
         * The filled check reads the two fields, not the arguments. When it passes, both values
         * are saved to AppPrefs before the request, whichever path follows.
         */
        final void login(String user, String password) {
            if (!InputValidator.checkAllFilled(userInput, passwordInput)) {
                ToastUtils.showToast(getActivity(), "请输入全部信息");
            } else {
                AppPrefs.saveAccount(getActivity(), user);
                AppPrefs.savePassword(getActivity(), password);
                if (!smsLogin) {
                    loginByPassword(user, password);
                } else {
                    // On this path the password field's text is sent as the verification code.
                    loginBySms(user, password);
                }
            }
        }

        private void loginByPassword(String user, String password) {
            ApiClient.accountApi
                    .login(getActivity(), user, password, loginType, new AccountLoginCallback(this, user, password));
        }

        final void loginBySms(String mobile, String verifyCode) {
            ApiClient.accountApi
                    .loginBySms(getActivity(), mobile, verifyCode, new SmsLoginCallback(this, mobile, verifyCode));
        }
    }

    /**
     * Phone-plus-code form. A code request sends the untrimmed number, and a successful send
     * starts a 60-step countdown on a one-second timer. Login sends the trimmed number and code to
     * loginBySms with LoginCallback.
     */
    public static class FragmentNoAccount extends Fragment implements View.OnClickListener, SMSCodeGet.SmsCodeCallback {

        EditText mobileInput;
        EditText verifyInput;
        TextView verifyGetButton;
        TextView timeHintView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_no_account, container, false);
            mobileInput = (EditText) view.findViewById(R.id.mobile);
            verifyInput = (EditText) view.findViewById(R.id.verify);
            verifyInput.setOnEditorActionListener(new NoAccountEditorActionListener(this));
            verifyGetButton = (TextView) view.findViewById(R.id.verify_get);
            timeHintView = (TextView) view.findViewById(R.id.timeHint);
            TextView loginButton = (TextView) view.findViewById(R.id.login);

            verifyGetButton.setOnClickListener(this);
            loginButton.setText("登录");
            loginButton.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    // Both values are trimmed here, so whitespace-only input is rejected by login.
                    login(mobileInput.getText().toString().trim(), verifyInput.getText().toString().trim());
                    break;
                case R.id.verify_get:
                    requestVerifyCode();
                    break;
            }
        }

        private void requestVerifyCode() {
            String mobile = mobileInput.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast(getActivity(), "请输入手机号码");
            } else {
                ApiClient.accountApi
                        .sendLoginCode(getActivity(), mobile, this);
            }
        }

        private void login(String mobile, String verifyCode) {
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToast(getActivity(), "请输入完整内容");
                return;
            }
            ApiClient.accountApi
                    .loginBySms(getActivity(), mobile, verifyCode, new LoginCallback(this));
        }

        @Override
        public void onSmsResult(boolean success, String message) {
            if (success) {
                startCountdown();
            }
        }

        int countdown;
        Timer timer;
        TimerTask timerTask;
        Handler handler = new Handler(new NoAccountHandlerCallback(this));

        /**
         * The button is disabled first so it cannot be tapped while the timer runs. The task runs
         * at once and then every 1000 ms.
         */
        public void startCountdown() {
            verifyGetButton.setEnabled(false);
            timeHintView.setVisibility(View.VISIBLE);
            countdown = 60;
            timer = new Timer();
            timerTask = new NoAccountCountdownTask(this);
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.wechatLogin:
                // The UMShareAPI instance is obtained with the application context, while this
                // activity is passed to getPlatformInfo both as host and as the result listener.
                UMShareAPI.get(this.getApplicationContext())
                        .getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.sinaLogin:
                UMShareAPI.get(this.getApplicationContext())
                        .getPlatformInfo(this, SHARE_MEDIA.SINA, this);
                break;
            case R.id.qqLogin:
                UMShareAPI.get(this.getApplicationContext())
                        .getPlatformInfo(this, SHARE_MEDIA.QQ, this);
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // 120 is the code matched in onActivityResult to treat a completed registration as
                // a login.
                startActivityForResult(intent, 120);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, so the SDK gets the results of its
        // authorization screens. Only then are this screen's own request codes checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 120) {
                setResult(RESULT_OK);
                finish();
            } else if (REQUEST_LOGIN == requestCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // only the keys are logged, the values may hold access tokens
        LogUtil.log(TAG, "登录回调：" + map.keySet());
        // Map.get gives null for a missing key, and uid and name are passed on as they are.
        String uid = map.get("uid");
        String name = map.get("name");
        // qq is only the fallback for a platform not matched below. WEIXIN maps to appWechat, SINA
        // to appXL and QQ to appQQ.
        String platform = "qq";
        switch (share_media) {
            case WEIXIN:
                platform = "appWechat";
                break;
            case SINA:
                platform = "appXL";
                break;
            case QQ:
                platform = "appQQ";
                break;
            default:
                break;
        }
        // The callback gets platform, uid and name together with this activity.
        ApiClient.accountApi.thirdPartyLogin(this, platform, uid,
                new ThirdPartyLoginCallback(this, platform, uid, name));
    }

    /**
     * Stores the login through loginSuccessInfo, then returns RESULT_OK so the caller sees a
     * completed login.
     */
    final void onLoginSuccess(String openId, String userName) {
        loginSuccessInfo(new LoginBean(openId, userName));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // The log keeps the error code and the throwable text, while the user sees only a generic
        // retry message.
        LogUtil.log(TAG, "登录回调失败：" + i + ":" + throwable.toString());
        ToastUtil.show(this, "授权登录失败，请稍后重试");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }

    /**
     * Each of the two methods hides one fragment and shows the other, so exactly one form is
     * visible after either one runs.
     */
    final void showAccountFragment() {
        getFragmentManager()
                .beginTransaction()
                .hide(fragments[1])
                .show(fragments[0])
                .commit();
    }

    final void showNoAccountFragment() {
        getFragmentManager()
                .beginTransaction()
                .hide(fragments[0])
                .show(fragments[1])
                .commit();
    }
}
