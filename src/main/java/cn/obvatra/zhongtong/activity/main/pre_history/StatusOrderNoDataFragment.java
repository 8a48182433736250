/*
 * Shows the fixed fragment_order_no_data placeholder for when there is no order to display; it
 * takes no arguments and keeps no state.
 */
package cn.obvatra.zhongtong.activity.main.pre_history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;

public class StatusOrderNoDataFragment extends BaseFragment {
    /**
     * Returns a plain instance; unlike the status card fragments, nothing is passed in.
     */
    public static StatusOrderNoDataFragment newInstance() {
        StatusOrderNoDataFragment fragment = new StatusOrderNoDataFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_no_data, container, false);
        view.findViewById(R.id.send).setOnClickListener((v) -> {
        });

        return view;
    }

}
