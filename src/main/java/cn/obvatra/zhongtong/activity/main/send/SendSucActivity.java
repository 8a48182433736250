/*
 * Shows the confirmation screen after an order is placed. start() packs the order code and the
 * sender and receiver address items into an Intent and opens this screen for a result. onCreate
 * reads those extras before it builds the toolbar and views. Of the two buttons, one queries the
 * order and opens its detail screen, and the other closes every activity but the main one. The
 * query needs a non-empty open id; without one the user is sent to the login screen instead.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse.DataBean.ItemsBean;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.activity.main.my_order.MyOrderInfoActivity;
import cn.obvatra.zhongtong.bean.OrderDetailSearchResponse;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.http.api.OrderApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendSucActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by start() and readIntentExtras(); both sides must use the same strings or
     * the values read back as null.
     */
    private static final String KEY_ORDER_CODE = "orderCode";
    private static final String KEY_SENDER = "sender";
    private static final String KEY_RECEIVER = "receiver";

    Toolbar toolbar;
    TextView titleView;
    String orderCode;
    ItemsBean sender;
    ItemsBean receiver;

    /**
     * The caller gets the outcome through onActivityResult with requestCode. A null sender or
     * receiver is allowed and leaves that line of the screen empty.
     */
    public static void start(Activity activity, String orderCode,
                             ItemsBean sender, ItemsBean receiver,
                             int requestCode) {
        Intent intent = new Intent(activity, SendSucActivity.class);
        intent.putExtra(KEY_ORDER_CODE, orderCode);
        intent.putExtra(KEY_SENDER, sender);
        intent.putExtra(KEY_RECEIVER, receiver);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_suc);
        // Must run before initViews, which shows orderCode, sender and receiver; in the other
        // order those fields would still be null when the texts are set.
        readIntentExtras();
        initToolbar();
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lookOrder:
                lookUpOrder(orderCode);
                break;
            case R.id.backHome:
                ((MyApplication) getApplicationContext()).finishNonMainActivities();
                break;
            default:
                break;
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        titleView.setText("下单成功");
        ActionBar actionBar = getSupportActionBar();
        // The title is blanked so that only the separate title TextView shows text;
        // getSupportActionBar is non-null here because setSupportActionBar ran just above.
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initViews() {
        TextView orderView = (TextView) findViewById(R.id.order);
        TextView senderView = (TextView) findViewById(R.id.sender);
        TextView receiverView = (TextView) findViewById(R.id.receiver);
        orderView.setText(orderCode);
        if (sender != null) {
            // Shown as the contact name followed by the city in 【】 brackets, for example
            // Zhang【Shanghai】.
            senderView.setText(sender.getContactName() + "【" + sender.getCity() + "】");
        }
        if (receiver != null) {
            receiverView.setText(receiver.getContactName() + "【" + receiver.getCity() + "】");
        }
        findViewById(R.id.lookOrder).setOnClickListener(this);
        findViewById(R.id.backHome).setOnClickListener(this);
    }

    private void readIntentExtras() {
        this.orderCode = getIntent().getStringExtra(KEY_ORDER_CODE);
        Serializable se = getIntent().getSerializableExtra(KEY_SENDER);
        // Anything that is not an ItemsBean, null included, leaves the field null, and initViews
        // then skips that line.
        if (se != null && se instanceof ItemsBean) {
            this.sender = (ItemsBean) se;
        }
        se = getIntent().getSerializableExtra(KEY_RECEIVER);
        if (se != null && se instanceof ItemsBean) {
            this.receiver = (ItemsBean) se;
        }
    }

    /**
     * 单号查询
     *
     * @param orderCode 单号
     */
    public void lookUpOrder(String orderCode) {
        // An empty open id means no logged-in user, so a toast is shown, the login screen opens,
        // and no query is sent.
        if (TextUtils.isEmpty(getOpenId())) {
            ToastUtil.show(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // The API takes a list of bill codes, so the single code goes in as a one-element
            // list.
            List<String> billCodes = new ArrayList<>();
            billCodes.add(orderCode);
            OrderApi.queryByOrderCodes(this, getOpenId(),
                    billCodes, new ResponseCallback<OrderDetailSearchResponse>() {
                        @Override
                        public void success(String message, OrderDetailSearchResponse response) {
                            // Only the first returned order is opened, with request code 200; an
                            // empty list does nothing.
                            if (response.getData().getOrderList().size() > 0) {
                                MyOrderInfoActivity.start(SendSucActivity.this, response.getData().getOrderList().get(0), 200);
                            }
                        }

                        @Override
                        public void failure(String message) {
                            // The failure message from the request is shown to the user unchanged.
                            ToastUtil.show(SendSucActivity.this, message);
                        }
                    });
        }
    }
}
