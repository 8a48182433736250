/*
 * Shows a notice screen with a custom toolbar title and two ways out. The left-hand close text
 * finishes with no result set, while the confirm button sets result code 1 before finishing, so a
 * caller started for a result can tell confirmation from dismissal.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

public class ForbitActivity extends WhiteStateBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forbit;
    }

    @Override
    public void initData(Bundle intent) {
        setupToolbar();
    }

    private void setupToolbar() {
        toolbarTitle.setText("《远达违禁品须知》");
        // Blanks the built-in title so only the custom title TextView shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitleLeft.setVisibility(View.VISIBLE);
        // The back arrow is hidden, and the close text takes its place.
        toolbarLeftImv.setVisibility(View.GONE);
        toolbarTitleLeft.setText("关闭");
        toolbarTitleLeft.setOnClickListener((view) -> {
            // Hides the keyboard first so it does not linger after the screen closes.
            hideSoftWindow(view);
            finish();
        });
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_sure) {
            setResult(1);
            finish();
        }
    }
}
