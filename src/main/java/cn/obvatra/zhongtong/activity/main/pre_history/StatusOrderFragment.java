/*
 * Shows one order as a status card built from a StatusOrderBean passed in the arguments under
 * "data": a status badge, the order code, the status text and the last update time. Tapping the
 * card asks OrderApi.queryByOrderCodes for that single order and opens MyOrderInfoActivity with
 * the first order returned. The bean must come through newInstance, since onCreate reads it only
 * from the arguments.
 */
package cn.obvatra.zhongtong.activity.main.pre_history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.main.my_order.MyOrderInfoActivity;
import cn.obvatra.zhongtong.bean.OrderDetailSearchResponse;
import cn.obvatra.zhongtong.bean.StatusOrderBean;
import cn.obvatra.zhongtong.util.OrderStatusUtil;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.http.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

public class StatusOrderFragment extends Fragment {
    StatusOrderBean bean;

    /**
     * Stores the bean in the arguments bundle that onCreate reads back; creating the fragment any
     * other way leaves bean null.
     */
    public static Fragment newInstance(StatusOrderBean data) {
        Fragment fragment = new StatusOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a bean the base Fragment's onCreateView is used, which by default returns null,
        // so no card is shown.
        if (bean == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.fragment_order_status, container, false);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView orderCode = (TextView) view.findViewById(R.id.value_num);
        TextView statusText = (TextView) view.findViewById(R.id.value_log);
        TextView lastUpdateTime = (TextView) view.findViewById(R.id.value_time);

        // The status is a string; both helpers parse it as an int and fall back to the unknown
        // label when it is not numeric.
        setStatusFlag(bean.getStatus(), status);
        orderCode.setText(bean.getOrderCode());
        setStatusText(bean.getStatus(), statusText);
        lastUpdateTime.setText(bean.getLastUpdateTime());

        // The whole card is the tap target.
        view.setOnClickListener((View v) -> {
            queryOrder(bean.getOrderCode());
        });

        return view;
    }

    /**
     * Picks a label and a badge background from the numeric status, testing pending, then
     * transferring, then finished; any other number counts as cancelled. A non-numeric status such
     * as "abc" throws NumberFormatException and gets the unknown label with the flag_send badge.
     */
    private void setStatusFlag(String status, TextView view) {
        int strId = 0;
        int attrId = 0;
        try {
            int code = Integer.parseInt(status);
            if (OrderStatusUtil.isPending(code)) {
                strId = R.string.status_order_not;
                attrId = R.drawable.flag_receive;
            } else if (OrderStatusUtil.isTransferring(code)) {
                strId = R.string.status_order_transfer;
                attrId = R.drawable.flag_transfer;
            } else if (OrderStatusUtil.isFinished(code)) {
                strId = R.string.status_order_over;
                attrId = R.drawable.flag_sign;
            } else {
                strId = R.string.status_order_cancel;
                attrId = R.drawable.flag_send;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            strId = R.string.status_order_unknown;
            attrId = R.drawable.flag_send;
        }

        view.setText(strId);
        view.setBackgroundResource(attrId);
    }

    /**
     * Uses OrderStatusUtil's text for a numeric status and the unknown label string otherwise.
     */
    private void setStatusText(String status, TextView view) {
        String statusText;
        try {
            statusText = OrderStatusUtil.getStatusText(Integer.parseInt(status));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            statusText = getString(R.string.status_order_unknown);
        }
        view.setText(statusText);
    }

    /**
     * Sends the single code as a one-element list along with the user's openId.
     */
    public void queryOrder(String orderCode) {
        List<String> orderCodes = new ArrayList<>();
        orderCodes.add(orderCode);

        OrderApi.queryByOrderCodes(getActivity(),
                ((BaseActivity) getActivity()).getOpenId(),
                orderCodes,
                new ResponseCallback<OrderDetailSearchResponse>() {
                    @Override
                    public void success(String message, OrderDetailSearchResponse response) {
                        // Only the first order of a non-empty result is opened; an empty list or a
                        // failure leaves the screen as it is.
                        if (response.getData().getOrderList().size() > 0) {
                            OrderDetailSearchResponse.DataBean.OrderListBean order = response.getData().getOrderList().get(0);
                            openOrderInfo(order);
                        }
                    }

                    @Override
                    public void failure(String message) {
                    }
                });
    }

    private void openOrderInfo(OrderDetailSearchResponse.DataBean.OrderListBean order) {
        // Passes 200 along with the order to MyOrderInfoActivity.start.
        MyOrderInfoActivity.start(getActivity(), order, 200);
    }

}
