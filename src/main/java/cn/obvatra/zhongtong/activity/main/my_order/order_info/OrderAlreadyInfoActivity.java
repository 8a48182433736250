/*
 * Shows the details of an order awaiting dispatch and lets the user place it again. The base class
 * starts the order query in onCreate. When the reply is parsed, netResult here fills the included
 * info view and reveals the hidden section. The reorder button hands the parsed remark and sender
 * to SendActivity.
 */
package cn.obvatra.zhongtong.activity.main.my_order.order_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;

/**
 * @Description 待派件订单信息
 *
 */

public class OrderAlreadyInfoActivity extends OrderInfoBaseActivity implements View.OnClickListener {

    /**
     * Included details layout, found in onCreate, whose text rows netResult fills through setInfo.
     */
    View infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_already_info);
        infoView = findViewById(R.id.order_info_include);

        TextView again = (TextView) findViewById(R.id.order_info_button);
        again.setText("重新下单");
        again.setOnClickListener(this);

        View titleView = infoView.findViewById(R.id.hehe);
        TextView titleText = (TextView) titleView.findViewById(R.id.title);
        titleText.setText("我的订单");
        ImageView back = (ImageView) titleView.findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean netResult(int requestID, Object reqContent) {
        // Only on true has parseOrder filled senderInfo and createDate, which setInfo reads, so
        // the view is drawn and shown only then.
        boolean b = super.netResult(requestID, reqContent);
        if (b) {
            setInfo(infoView);
            findViewById(R.id.order_info_already).setVisibility(View.VISIBLE);
        }
        return b;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_button:
                // Unlike the cancelled-order screen, this activity stays on the back stack after
                // starting the send screen.
                Intent intent = new Intent(this, SendActivity.class);
                intent.putExtra("send_mark", remark);
                Bundle bundle = new Bundle();
                bundle.putSerializable("send_info", senderInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


}
