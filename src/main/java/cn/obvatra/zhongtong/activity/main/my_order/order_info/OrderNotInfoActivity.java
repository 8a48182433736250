/*
 * Shows an order not yet dispatched and lets the user cancel it. The base query fills the details;
 * netResult then draws them, hides the time row and shows the pending section. The cancel button
 * sends an UPDATE request. Its reply, recognised by cancelRequestId, either shows a failure toast
 * and keeps the screen, or returns RESULT_OK and closes it.
 */
package cn.obvatra.zhongtong.activity.main.my_order.order_info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.http.RequestDataBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * @Description 未下单的订单，页面要更新
 *
 */

public class OrderNotInfoActivity extends OrderInfoBaseActivity implements View.OnClickListener {

    View infoView;

    /**
     * Id of the cancel request; 0 until cancelOrder runs.
     */
    int cancelRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_not_info);
        infoView = findViewById(R.id.order_info_include2);
        View titleView = infoView.findViewById(R.id.hehe);
        TextView cancelOrder = (TextView) findViewById(R.id.order_info_button2);
        cancelOrder.setText("取消订单");
        cancelOrder.setOnClickListener(this);

        TextView titleText = (TextView) titleView.findViewById(R.id.title);
        titleText.setText("我的订单");
        ImageView back = (ImageView) titleView.findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean netResult(int requestID, Object reqContent) {
        boolean b = super.netResult(requestID, reqContent);
        if (b) {
            // When the base accepts the cancel reply, that reply's id differs from the query id,
            // so the details are redrawn before its status is read.
            setInfo(infoView);
            TextView time = (TextView) findViewById(R.id.main_info_text4);
            time.setVisibility(View.GONE);
            findViewById(R.id.order_info_not).setVisibility(View.VISIBLE);

            if (cancelRequestId == requestID) {
                JsonObject jsonObject = new Gson().fromJson(reqContent.toString(), JsonObject.class);
                Boolean status = jsonObject.get("status").getAsBoolean();
                if (status == false) {
                    Toast.makeText(this, "取消失败，请重新取消。", Toast.LENGTH_LONG).show();
                } else {
                    // RESULT_OK tells the launching screen the cancel went through.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
        return b;
    }

    //try to cancel order
    private void cancelOrder() {

        // The order body, its digest and the OpenID go into the same form layout as the base
        // query, with msg_type UPDATE instead of SEARCHBYCODE.
        String order = RequestDataBuilder.create(orderNum, "status", "cancel", "用户手动取消").build();
        String msg_digest = RequestDataBuilder.getDataDigest();
        String openId = getOpenId();
        String content = "data=" + order + "&isBase64=false&data_digest=" + msg_digest + "&msg_type=UPDATE&company_id=APP&OpenID=" + openId;
        cancelRequestId = HttpManager.getInstance().sendRequest(this, "http://appapi.parcel.example/Order/CommonOrder", content, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_button2:
                //取消订单
                cancelOrder();
                break;
        }
    }
}
