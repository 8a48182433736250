/*
 * Lets a logged-in user change their password. The old and new passwords are typed into two fields
 * and sent to the account API together with the open id. submit() runs from the submit button or
 * from the keyboard's Go action. The server reply comes back through netResult, which shows a
 * toast with the outcome and leaves the screen on success. The right-hand "找回密码" text is wired to
 * RetrievePswClickListener, and onActivityResult closes this screen when a result for request code
 * 1 reports RESULT_OK.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

public class PswChangeActivity extends BaseActivity implements View.OnClickListener {

    EditText oldPswEdit;
    EditText newPswEdit;

    public static void start(BaseActivity from) {
        Intent intent = new Intent(from, PswChangeActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_change);

        // Back and submit share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText("修改密码");
        tv = (TextView) findViewById(R.id.right);
        tv.setText("找回密码");
        tv.setOnClickListener(new RetrievePswClickListener(this)); // 忘记密码

        oldPswEdit = (EditText) findViewById(R.id.oldPswET);
        newPswEdit = (EditText) findViewById(R.id.newPswET);
        oldPswEdit.setHint(R.string.hint_changepsw_old);
        newPswEdit.setHint(R.string.hint_forget_password);
        // Only the Go action submits and hides the soft keyboard, and it returns true to consume
        // the event. Any other action returns false and keeps the default handling.
        newPswEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                if (action == EditorInfo.IME_ACTION_GO) {
                    submit();
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }
            }
        });

        tv = (TextView) findViewById(R.id.submit);
        tv.setText("确定");
        tv.setOnClickListener(this);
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
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when a result for request code 1 comes back as RESULT_OK. Cancelled
        // results, or results for other codes, keep the user on this screen.
        if (requestCode == 1 && RESULT_OK == resultCode) {
            finish();
        }
    }
    final void submit() {
        // Both fields must be filled before any network call. Otherwise a warning toast is shown
        // and nothing is sent.
        boolean b = InputValidator.isAllFilled(oldPswEdit, newPswEdit);
        if (!b) {
            ToastUtils.showWarning(this, "请输入完整信息");
            return;
        }
        String oldPsw = TextUtil.getText(oldPswEdit);
        String newPsw = TextUtil.getText(newPswEdit);
        // The old and new passwords are sent with the current open id, and the reply is handled by
        // a listener bound to this activity.
        ApiClient.AccountApi.changePassword(this, getOpenId(), oldPsw, newPsw, new PswChangeResultListener(this));
    }

    @Override
    public boolean netResult(int requestCode, Object obj) {
        // Nothing is parsed when the base class rejects the response, and false is returned.
        if (!super.netResult(requestCode, obj))
            return false;
        // There are three outcomes. An unparsable reply shows a generic retry message, a parsed
        // failure shows the server's message, and success shows a toast and goes back. Only
        // success returns true.
        PhoneVerifyBean result = new PhoneVerifyBean((String) obj);
        if (!result.isParseResult()) {
            ToastUtils.showError(this, "稍后请重新操作");
        } else if (!result.isResult()) {
            ToastUtils.showError(this, result.getMessage());
        } else { // 修改密码成功
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return true;
        }
        return false;
    }
}
