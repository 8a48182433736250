/*
 * Shows a fixed-width notice dialog with one image loaded from a URL and a confirm button that
 * closes it. newInstance stores the URL in the fragment arguments, initArguments reads it back
 * into url, and initListeners passes it to Glide, so initArguments must run before initListeners
 * for the URL to reach the image request.
 */
package cn.obvatra.zhongtong.mvp.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivitro.oldbase.BaseDialogFragment;
import com.brivitro.utils.common.DimensionUtils;

/**
 * 功能新增提示
 */
public class FunctionRemindDialogFragment extends BaseDialogFragment {

    private static final String URL_KEY = "url";
    @BindView(R.id.iv_remind)
    ImageView ivRemind;
    private String url;

    public static FunctionRemindDialogFragment newInstance(String url) {
        FunctionRemindDialogFragment fragment = new FunctionRemindDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getDialogWidth() {
        // The width comes from 260 passed through DimensionUtils.dp2px against the host activity.
        return DimensionUtils.dp2px(hostActivity, 260.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_function_remind;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(URL_KEY);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // One drawable serves as both the loading placeholder and the error image, so a failed
        // load still shows the notice art.
        Glide.with(this).load(url).apply(new RequestOptions().placeholder(R.drawable.pic_new_fun_notice).error(R.drawable.pic_new_fun_notice)).into(ivRemind);
    }

    @OnClick(R.id.btn_affirm)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_affirm){
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host
            // has saved its state.
            dismissAllowingStateLoss();
        }
    }
}
