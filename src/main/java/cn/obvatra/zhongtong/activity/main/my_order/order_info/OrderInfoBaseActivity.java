/*
 * Holds the logic shared by the order detail screens. onCreate reads the order number and status
 * from the launching intent and starts a query for that one order. netResult matches the reply to
 * its own request id and has parseOrder read the first returned order into fields, and setInfo
 * writes those fields into a details layout. Subclasses call super.netResult first and draw only
 * when it returns true, since senderInfo and createDate stay null until parsing succeeds. A failed
 * parse shows a toast and finishes the activity.
 */
package cn.obvatra.zhongtong.activity.main.my_order.order_info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.SenderInfo;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.net.HttpManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * @Description  订单信息界面基类，当前订单管理界面跳转过来的，都要根据订单号去请求其它订单的数据。这里是通用的
 *
 */

public class OrderInfoBaseActivity extends BaseActivity implements HttpManager.HttpCallback {
    /**
     * Order number and status come from the intent; remark, createDate and senderInfo are filled
     * by parseOrder.
     */
    String orderNum;
    String orderStatus;
    String remark;
    String createDate;
    SenderInfo senderInfo;

    /**
     * Id returned by startRequest, used to tell this query's reply apart from replies to other
     * requests.
     */
    int requestId;
    TextView cancelTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNum = getIntent().getStringExtra("orderNum");
        orderStatus = getIntent().getStringExtra("orderStatus");
        // The form body wraps a JSON object with a one-element orderCode array and the logged-in
        // user's id; for order 123 it begins data={"orderCode": ["123"],.
        String data = "data={\"orderCode\": [\"" + orderNum + "\"]," +
                "\"sendId\": \"" + getLoginUserId() + "\"," +
                "\"partnerId\": \"\"}&isBase64=false&data_digest=WkhPTkdUT05HS1VBSURJQVBQ&msg_type=SEARCHBYCODE&company_id=APP&OpenID=" + getOpenId();
        requestId = HttpManager.getInstance().startRequest(this, "http://appapi.parcel.example/Order/CommonOrder", data, this);
    }

    public void setInfo(View infoView) {
        ((TextView) infoView.findViewById(R.id.main_info_text1)).setText("订单号：" + orderNum);
        ((TextView) infoView.findViewById(R.id.main_info_text2)).setText("下单时间：" + createDate);
        ((TextView) infoView.findViewById(R.id.main_info_text3)).setText("订单状态：" + orderStatus);
        cancelTimeView = (TextView) infoView.findViewById(R.id.main_info_text4);

        ((TextView) infoView.findViewById(R.id.main_info_text5)).setText("寄件人：" + senderInfo.getName());
        ((TextView) infoView.findViewById(R.id.main_info_text6)).setText("联系电话：" + senderInfo.getMobile());
        ((TextView) infoView.findViewById(R.id.main_info_text7)).setText("寄件地址：" + senderInfo.getProv() + senderInfo.getCity() + senderInfo.getCounty() + senderInfo.getAddress());

        TextView markText = (TextView) infoView.findViewById(R.id.main_info_text8);
        // parseOrder turns a JSON null remark into null, which shows here as the no-remark text.
        if (remark == null) {
            markText.setText("备注：无");
        } else {
            markText.setText("备注：" + remark);
        }
    }

    public boolean parseOrder(String json) {
        try {
            Gson gson = new Gson();
            JsonObject root = gson.fromJson(json, JsonObject.class);
            JsonObject data = root.getAsJsonObject("data");
            JsonArray orderArray = data.get("order_list").getAsJsonArray();
            // Only the first order is read; an empty order_list, or a missing remark or
            // create_date key, throws and lands in the catch, returning false.
            JsonObject order = orderArray.get(0).getAsJsonObject();

            remark = order.get("remark").isJsonNull() ? null : order.get("remark").getAsString();
            createDate = order.get("create_date").getAsString();

            JsonElement senderJson = order.get("sender");
            senderInfo = gson.fromJson(senderJson, SenderInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    @Override
    public boolean netResult(int requestID, Object reqContent) {
        boolean b = super.netResult(requestID, reqContent);
        if (b) {
            // A reply for a different request id skips parsing and returns true, so subclasses
            // still run their own handling; only a failed parse of this query's reply closes the
            // screen.
            if (requestID == requestId && !parseOrder(reqContent.toString())) {
                ToastUtil.show(this, "请重新查询");
                finish();
            } else {
                return true;
            }
        }
        return false;
    }
}
