/*
 * Agreement screen whose only action is the confirm button, which sets result code 1 and closes;
 * leaving by back keeps the default RESULT_CANCELED, which differs from 1.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.os.Bundle;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

/**
 * 寄件服务协议：点确定表示同意，结果码 1 交回寄件页（寄件页据此勾上同意）。
 */
public class PromiseActivity extends WhiteStateBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_promise;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            setResult(1);
            finish();
        });
    }
}
