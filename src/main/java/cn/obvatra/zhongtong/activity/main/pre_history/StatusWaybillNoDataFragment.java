/*
 * Shows the fixed fragment_no_waybill placeholder for when there is no waybill to display; it
 * takes no arguments, sets no listeners and keeps no state.
 */
package cn.obvatra.zhongtong.activity.main.pre_history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;

public class StatusWaybillNoDataFragment extends BaseFragment {
    /**
     * Returns a plain instance with no arguments bundle.
     */
    public static StatusWaybillNoDataFragment newInstance() {
        StatusWaybillNoDataFragment fragment = new StatusWaybillNoDataFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_waybill, container, false);
    }

}
