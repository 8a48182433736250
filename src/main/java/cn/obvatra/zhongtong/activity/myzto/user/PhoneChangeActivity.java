/*
 * Changes the account's phone number using a verification code. The screen is started for a result
 * with the user's data under EXTRA_DATA. onCreate binds the inputs and listeners.
 * requestVerifyCode sends a code only when the phone input is valid. submitPhoneChange sends the
 * phone, the code and the open id once both inputs are filled, and ChangePhoneCallback handles the
 * reply.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import java.io.Serializable;

public class PhoneChangeActivity extends BaseActivity {

    public static final String EXTRA_DATA = "data";

    /**
     * The result returns to the given activity under requestCode; the user data is placed as a
     * serializable extra under EXTRA_DATA.
     */
    public static void startForResult(BaseActivity activity, UserInfoGetResponse.DataBean data, int requestCode) {
        Intent intent = new Intent(activity, PhoneChangeActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    UserInfoGetResponse.DataBean userInfo;
    EditText phoneInput, verifyInput;
    TextView verifyButton;

    int spareCounterOne, spareCounterTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);

        userInfo = getUserInfoFromIntent();

        //顶部
        findViewById(R.id.back).setOnClickListener(new PhoneChangeBackListener(this));
        ((TextView) findViewById(R.id.title)).setText("更改手机号");

        //输入框
        phoneInput = (EditText) findViewById(R.id.phone_input);
        verifyInput = (EditText) findViewById(R.id.verify_input);
        verifyButton = (TextView) findViewById(R.id.verify);

        phoneInput.setHint("请输入新手机号码");
        verifyButton.setOnClickListener(new VerifyCodeClickListener(this));

        // VerifyEditorActionListener handles the keyboard action on the code input.
        verifyInput.setOnEditorActionListener(new VerifyEditorActionListener(this));
        
        //按钮
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setText("绑定");
        submit.setOnClickListener(new PhoneChangeSubmitListener(this));
    }

    final void requestVerifyCode() {
        // A phone that fails validation stops here with a warning, and no request is sent.
        if (!InputValidator.isValidPhone(phoneInput)) {
            ToastUtils.showWarning(this, "请输入正确手机号码");
        } else {
            String phone = TextUtil.getText(phoneInput);
            ApiClient.AccountApi.sendVerifyCode(this, phone);
        }
    }

    final void submitPhoneChange() {
        // Both inputs only have to be non-empty; the code's format is not checked here.
        if (!InputValidator.allFilled(phoneInput, verifyInput)) {
            ToastUtils.showWarning(this, "请输入完整内容");
        } else {
            String phone = TextUtil.getText(phoneInput);
            String code = TextUtil.getText(verifyInput);
            ApiClient.AccountApi.changePhone(this, getOpenId(), phone, code, new ChangePhoneCallback(this));
        }
    }

    private UserInfoGetResponse.DataBean getUserInfoFromIntent() {
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_DATA);
        // Returns null when the extra is missing or of another type.
        if (serializable != null && serializable instanceof UserInfoGetResponse.DataBean) {
            return (UserInfoGetResponse.DataBean) serializable;
        }
        return null;
    }
}
