/*
 * Turns the order search response into pager pages: one status page per order, or a single no-data
 * page when there are none. It then installs that adapter on the pager. Failures are shown as a
 * toast.
 */
package cn.obvatra.zhongtong.activity.main;

import android.support.v4.view.ViewPager;

import cn.obvatra.zhongtong.activity.main.pre_history.StatusOrderFragment;
import cn.obvatra.zhongtong.activity.main.pre_history.StatusOrderNoDataFragment;
import cn.obvatra.zhongtong.bean.OrdersSearchResponse;
import cn.obvatra.zhongtong.bean.StatusOrderBean;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.http.ResponseCallback;

/**
 * 订单历史：每个订单一页，没有订单时显示“暂无订单”
 */
class OrderHistoryCallback implements ResponseCallback<OrdersSearchResponse> {

    private final MainFragment fragment;

    private final ViewPager pager;

    OrderHistoryCallback(MainFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void success(String message, OrdersSearchResponse data) {
        // A response that arrives after the fragment is detached is dropped, since building pages
        // needs the fragment's child fragment manager.
        if (!fragment.isAdded()) {
            return;
        }
        // A new adapter on each response replaces the old pages wholesale instead of adding to
        // them.
        MainFragment.FragmentListAdapter adapter = fragment.new FragmentListAdapter(fragment.getChildFragmentManager());
        if (data == null || data.getData() == null || data.getData().getOrderList() == null
                || data.getData().getOrderList().isEmpty()) {
            adapter.addFragments(StatusOrderNoDataFragment.newInstance());
        } else {
            for (OrdersSearchResponse.DataBean.OrderListBean order : data.getData().getOrderList()) {
                // The numeric status is turned into text, and the order's creation date serves as
                // the last update time.
                adapter.addFragments(StatusOrderFragment.newInstance(StatusOrderBean.newInstance()
                        .setOrderCode(order.getOrderCode())
                        .setStatus(String.valueOf(order.getStatus()))
                        .setLastUpdateTime(order.getCreate_date())));
            }
        }
        pager.setAdapter(adapter);
    }

    @Override
    public void failure(String message) {
        if (fragment.isAdded()) {
            ToastUtils.showText(fragment.getActivity(), message);
        }
    }
}
