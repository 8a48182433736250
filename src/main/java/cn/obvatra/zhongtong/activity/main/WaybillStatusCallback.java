/*
 * Builds the search history pager from the looked-up waybill statuses. Each status becomes one
 * page in the order received, and a new adapter replaces whatever the pager showed before.
 */
package cn.obvatra.zhongtong.activity.main;

import android.support.v4.view.ViewPager;

import cn.obvatra.zhongtong.activity.main.pre_history.StatusWaybillFragment;
import cn.obvatra.zhongtong.bean.StatusWaybillBean;
import cn.obvatra.zhongtong.util.net.api.WaybillStatusLoader;

import java.util.List;

/**
 * 搜索历史：每个查过的运单一页
 */
class WaybillStatusCallback implements WaybillStatusLoader.Callback {

    private final MainFragment fragment;

    private final ViewPager pager;

    private final List<String> waybills;

    WaybillStatusCallback(MainFragment fragment, ViewPager pager, List<String> waybills) {
        this.fragment = fragment;
        this.pager = pager;
        this.waybills = waybills;
    }

    @Override
    public void onResult(List<StatusWaybillBean> statuses) {
        // Results arriving after the fragment is detached are dropped, because the pages need its
        // child fragment manager.
        if (!fragment.isAdded()) {
            return;
        }
        MainFragment.FragmentListAdapter adapter = fragment.new FragmentListAdapter(fragment.getChildFragmentManager());
        // An empty status list leaves the pager with an adapter that has no pages.
        for (StatusWaybillBean status : statuses) {
            adapter.addFragments(StatusWaybillFragment.newInstance(status));
        }
        pager.setAdapter(adapter);
    }
}
