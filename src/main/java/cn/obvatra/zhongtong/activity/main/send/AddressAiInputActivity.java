/*
 * Lets the user type free-form address text, sends it to the address-parsing API, and returns the
 * parsed result to the activity that launched it. The caller opens it through start with a request
 * code. initViews wires the submit button to onClick, which calls submitAddress. On success the
 * activity sets RESULT_OK and closes; on failure it stays open and shows the server message, so
 * the user can edit the text and try again.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.AiAddressResponse;
import cn.obvatra.zhongtong.util.ApiClient;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;
import cn.obvatra.zhongtong.util.ToastUtil;

/**
 * 智能录入检测
 */
public class AddressAiInputActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    Toolbar toolbar;

    EditText infoInput;
    TextView submitButton;


    /**
     * Uses startActivityForResult so the caller's onActivityResult receives the parsed address
     * along with this request code.
     */
    public static void start(BaseActivity context, int requestCode) {
        Intent intent = new Intent(context, AddressAiInputActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_ai_input);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitAddress();
                break;
        }
    }

    /**
     * 提交地址去检测
     */
    private void submitAddress() {
        // Trimming first means input made only of spaces counts as empty and is rejected before
        // any network call.
        String data = infoInput.getText().toString().trim();
        if (TextUtils.isEmpty(data)) {
            ToastUtil.show(this, "请输入地址信息");
            return;
        }

        // The handler runs after the request returns. Only onSuccess closes the activity, so a
        // failure keeps the typed text on screen for another attempt.
        ApiClient.AdApi.parseAddress(this, data, new ResponseHandler<AiAddressResponse>() {
            @Override
            public void onSuccess(AiAddressResponse response) {
                // The parsed address goes back to the caller under "data".
                setResult(RESULT_OK, new Intent().putExtra("data", response.getData()));
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.show(AddressAiInputActivity.this, errMsg);
            }
        });
    }

    private void initViews() {
        initToolbar();
        infoInput = (EditText) findViewById(R.id.info);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        titleView.setText("填写信息");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The navigation arrow acts like the back key, so no result is set and the caller gets the
        // default cancel result.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }
}
