/*
 * Shows a cancelled order's details with a reorder button. After the base class's order query
 * succeeds, netResult draws the shared details, writes a fixed cancel-time line and reveals the
 * cancelled section. The button passes the parsed remark and sender to SendActivity and closes
 * this screen.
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
 * @Description 已取消订单信息
 *
 */

public class OrderCancelInfoActivity extends OrderInfoBaseActivity implements View.OnClickListener {

    /**
     * Included details layout, found in onCreate and filled in netResult.
     */
    View infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_info);
        infoView = findViewById(R.id.order_info_include1);

        TextView again = (TextView) findViewById(R.id.order_info_button1);
        again.setText("重新下单");
        again.setOnClickListener(this);

        View titleView = infoView.findViewById(R.id.hehe);
        TextView titleText = (TextView) infoView.findViewById(R.id.title);
        titleText.setText("我的订单");
        ImageView back = (ImageView) titleView.findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean netResult(int requestID, Object reqContent) {
        boolean b = super.netResult(requestID, reqContent);
        if (b) {
            // parseOrder reads no cancel time and setInfo leaves the fourth row without text, so
            // right after it that row is given a fixed "none" cancel-time text.
            setInfo(infoView);
            TextView time = (TextView) findViewById(R.id.main_info_text4);
            time.setText("取消时间：无");
            findViewById(R.id.order_info_cancel).setVisibility(View.VISIBLE);
        }
        return b;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_button1:
                Intent intent = new Intent(this, SendActivity.class);
                intent.putExtra("send_mark", remark);
                Bundle bundle = new Bundle();
                bundle.putSerializable("send_info", senderInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means going back from the send screen skips this cancelled order.
                finish();
                break;
        }
    }
}
