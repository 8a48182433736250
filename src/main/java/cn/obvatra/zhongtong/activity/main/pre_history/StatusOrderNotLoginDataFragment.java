/*
 * Shows the fragment_order_not_login placeholder for a user who is not signed in, and sends the
 * login button's tap to gotoLogin, which comes from BaseFragment.
 */
package cn.obvatra.zhongtong.activity.main.pre_history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;

public class StatusOrderNotLoginDataFragment extends BaseFragment {
    /**
     * Needs no arguments; the view depends only on the layout and BaseFragment's login handling.
     */
    public static StatusOrderNotLoginDataFragment newInstance() {
        return new StatusOrderNotLoginDataFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_not_login, container, false);
        view.findViewById(R.id.login).setOnClickListener((v) -> {
            //前往登陆页
            gotoLogin();
        });

        return view;
    }

}
