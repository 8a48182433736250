/*
 * Shows a waybill's details as a web page in an embedded AgentWeb view. Callers start it through
 * launch with just the number, and onCreate builds the page address from it.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

import com.just.library.AgentWeb;

/**
 * 展示H5 运单信息
 */
public class WayBillInfoActivity extends BaseActivity {
    /**
     * Intent extra key under which launch stores the waybill number and onCreate reads it.
     */
    public static final String EXTRA_DATA_KEY = "data_key";

    String waybillNo;

    /**
     * @param waybill 只传递单号，然后再H5 界面展示内容
     */

    public static void launch(Context context, String waybill) {
        Intent intent = new Intent(context, WayBillInfoActivity.class);
        intent.putExtra(EXTRA_DATA_KEY, waybill);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybillinfo_h5);
        // Closes the screen immediately when there is no intent or the number is missing or empty,
        // so no page loads without a number.
        if (!(getIntent() == null || TextUtils.isEmpty(waybillNo = getIntent().getStringExtra(EXTRA_DATA_KEY)))) {
            final String url = "http://m.courier.example/Waybill/Detail?id=" + waybillNo;
            // Parameters of -1 are MATCH_PARENT, so the web view fills the root container.
            AgentWeb.with(this)
                    .setAgentWebParent((ViewGroup) findViewById(R.id.root),
                            new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .createAgentWeb()
                    .ready()
                    .go(url);

        } else finish();
    }


}
