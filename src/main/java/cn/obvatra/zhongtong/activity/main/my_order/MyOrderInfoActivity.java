/*
 * Shows one order passed as a Serializable extra under "data" and returns RESULT_OK to the caller
 * after a successful cancel. onCreate reads and checks the extra, then runs bindViews to look up
 * every view and bindData to fill them. Depending on OrderStatusUtil.canCancel, the bottom button
 * either sends a "cancel" status update through OrderApi or opens SendActivity. When the order has
 * a waybill number, tapping it opens trace detail for that number.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.bean.OrderDetailSearchResponse;
import cn.obvatra.zhongtong.bean.OrdersSearchResponse;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.http.api.OrderApi;
import cn.obvatra.zhongtong.util.OrderStatusUtil;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.TraceDetailLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrderInfoActivity extends BaseActivity {

    OrderDetailSearchResponse.DataBean.OrderListBean order;

    /**
     * Starts the screen for a result so the caller's onActivityResult sees the requestCode. The
     * order travels under the "data" key that readOrderExtra reads.
     */
    public static void start(Activity activity, OrderDetailSearchResponse.DataBean.OrderListBean orderInfo, int requestCode) {
        Intent intent = new Intent(activity, MyOrderInfoActivity.class);
        intent.putExtra("data", orderInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_info);

        order = readOrderExtra();

        // With no usable order, a toast is shown and the screen goes back. Views are never bound,
        // so every view field stays null.
        if(order == null) {
            ToastUtils.showError(this, "怎么可能");
            onBackPressed();
        } else {
            // bindViews must run first, because bindData writes into the fields it sets.
            bindViews();
            bindData();
        }
    }

    /**
     * All of these are assigned in bindViews and used by bindData.
     */
    ViewGroup orderLayout;
    ViewGroup senderLayout;
    ViewGroup receiverLayout;
    TextView orderNumView;
    TextView orderTimeView;
    TextView orderStatusView;
    TextView waybillView;
    TextView senderNameView;
    TextView senderMobileView;
    TextView senderAddressView;
    TextView senderAddressMoreView;
    TextView receiverNameView;
    TextView receiverMobileView;
    TextView receiverAddressView;
    TextView receiverAddressMoreView;
    TextView submitView;

    //用显示的运单号处理点击
    final void copyWaybill() {
        TraceDetailLauncher.start(this, TextUtil.getText(waybillView));
    }

    //取消订单
    final void cancelOrder() {
        List<String> codes = new ArrayList<>();
        codes.add(order.getOrderCode());

        // On failure the server's message is shown and the screen stays open.
        OrderApi.updateOrderStatus(this, getOpenId(), "cancel", codes, new ResponseCallback<OrdersSearchResponse>() {
            @Override
            public void success(String message, OrdersSearchResponse data) {
                // RESULT_OK tells the order list to reload.
                ToastUtils.showSuccess(MyOrderInfoActivity.this, "取消成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(String message) {
                ToastUtils.showError(MyOrderInfoActivity.this, message);
            }
        });
    }

    //再次下单
    final void reorder() {
        // Opens the send screen with no data from this order, and this screen stays on the back
        // stack.
        SendActivity.start(this);
    }

    private void bindData() {
        orderNumView.setText("订单号：" + order.getOrderCode());
        orderTimeView.setText("下单时间：" + order.getCreate_date());
        orderStatusView.setText("订单状态：" + OrderStatusUtil.getStatusText(order.getStatus()));
        // A null or empty waybill number shows "暂无" with no click handler. Otherwise the number is
        // shown in blue and can be tapped.
        if (TextUtils.isEmpty(order.getMailNo())) {
            waybillView.setText("暂无");
        } else {
            waybillView.setText(order.getMailNo());
            waybillView.setTextColor(getResources().getColor(R.color.blue_new));
            waybillView.setOnClickListener(v -> copyWaybill());
        }
        OrderDetailSearchResponse.DataBean.OrderListBean.SenderBean sender = order.getSender();
        OrderDetailSearchResponse.DataBean.OrderListBean.ReceiverBean receiver = order.getReceiver();
        // When sender or receiver is null, those views keep the text from the layout.
        if (sender != null) {
            senderNameView.setText("寄件人：" + sender.getName());
            senderMobileView.setText("联系电话：" + sender.getMobile());
            senderAddressView.setText("寄件省市：" + sender.getProv() + sender.getCity() + sender.getCounty());
            senderAddressMoreView.setText("寄件地址：" + sender.getAddress());
        }
        if (receiver != null) {
            receiverNameView.setText("收件人：" + receiver.getName());
            receiverMobileView.setText("联系电话：" + receiver.getMobile());
            receiverAddressView.setText("收件省市：" + receiver.getProv() + receiver.getCity() + receiver.getCounty());
            receiverAddressMoreView.setText("收件地址：" + receiver.getAddress());
        }

        if (OrderStatusUtil.canCancel(order.getStatus())) {
            submitView.setText("取消订单");
            submitView.setOnClickListener(v -> cancelOrder());
        }
        else {
            submitView.setText("再次下单");
            submitView.setOnClickListener(v -> reorder());
        }

        // The sections are drawn as a stacked card: order on top, sender in the middle and
        // receiver at the end. Without a receiver, the receiver section is hidden and the sender
        // section takes the end background.
        orderLayout.setBackgroundResource(R.drawable.order_start);
        if (receiver != null) {
            senderLayout.setBackgroundResource(R.drawable.order_middle);
            receiverLayout.setBackgroundResource(R.drawable.order_end);
        }
        else {
            senderLayout.setBackgroundResource(R.drawable.order_end);
            receiverLayout.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText("订单详情");

        orderLayout = (ViewGroup) findViewById(R.id.orderParent);
        senderLayout = (ViewGroup) findViewById(R.id.senderParent);
        receiverLayout= (ViewGroup) findViewById(R.id.receiverParent);
        orderNumView = (TextView) findViewById(R.id.orderNum);
        orderTimeView = (TextView) findViewById(R.id.orderTime);
        orderStatusView = (TextView) findViewById(R.id.orderStatus);
        waybillView = (TextView) findViewById(R.id.orderWaybill);
        senderNameView = (TextView) findViewById(R.id.senderName);
        senderMobileView = (TextView) findViewById(R.id.senderMobile);
        senderAddressView = (TextView) findViewById(R.id.senderAdr);
        senderAddressMoreView = (TextView) findViewById(R.id.senderAdrMore);
        receiverNameView = (TextView) findViewById(R.id.receiverName);
        receiverMobileView = (TextView) findViewById(R.id.receiverMobile);
        receiverAddressView = (TextView) findViewById(R.id.receiverAdr);
        receiverAddressMoreView = (TextView) findViewById(R.id.receiverAdrMore);
        submitView = (TextView) findViewById(R.id.submit);
    }

    private OrderDetailSearchResponse.DataBean.OrderListBean readOrderExtra() {
        Bundle extras = getIntent().getExtras();
        Serializable value = extras.getSerializable("data");
        // Returns null when the extra is absent or of another type, and onCreate treats that as no
        // order.
        if(value == null || !(value instanceof OrderDetailSearchResponse.DataBean.OrderListBean))
            return null;

        return (OrderDetailSearchResponse.DataBean.OrderListBean) value;
    }

    /**
     * Parses the code as an int for OrderStatusUtil. A non-numeric code prints the stack trace and
     * gives "未知".
     */
    private String statusText(String code) {
        String text;
        try {
            text = OrderStatusUtil.getStatusText(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            text = "未知";
        }

        return text;
    }
}
