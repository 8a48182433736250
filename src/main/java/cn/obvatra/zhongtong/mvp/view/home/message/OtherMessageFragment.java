/*
 * Fragment that only supplies its layout, fragment_other_message; newInstance is the way to create
 * it with the given text stored under the "text" argument key.
 */
package cn.obvatra.zhongtong.mvp.view.home.message;

import android.os.Bundle;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.BaseFragment;

/**
 * 其他消息：只有它的布局，没有要加载的内容。
 */
public class OtherMessageFragment extends BaseFragment {

    public static OtherMessageFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        OtherMessageFragment fragment = new OtherMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other_message;
    }
}
