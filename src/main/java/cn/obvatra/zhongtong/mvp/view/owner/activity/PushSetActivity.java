/*
 * Push settings screen that sets its toolbar title and closes when the left toolbar item is
 * tapped. The switch fields are filled in by its view binding.
 */
package cn.obvatra.zhongtong.mvp.view.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * 推送设置
 */

public class PushSetActivity extends WhiteStateBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.sw_receive)
    SwitchButton swReceive;
    @BindView(R.id.sw_trans)
    SwitchButton swTrans;
    @BindView(R.id.sw_dispatch)
    SwitchButton swDispatch;
    @BindView(R.id.sw_sign)
    SwitchButton swSign;
    @BindView(R.id.sw_forbit)
    SwitchButton swForbit;


    @Override
    public void initView(Bundle savedInstanceState) {
        toolbarTitle.setText(R.string.tv_set_push);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_set;
    }

    @OnClick(R.id.toolbar_title_left)
    public void onViewClicked(View view) {
        // The handler takes the tapped view, and only the left toolbar item's id leads to finish.
        if (view.getId() == R.id.toolbar_title_left) {
            finish();
        }
    }
}
