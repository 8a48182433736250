/*
 * Shows the orders just created, read from the "order" extra as a serialized list and handed to
 * OrderListRecyclerAdapter in a vertical list. One button closes this screen and returns to
 * whatever started it; the other goes back to MainActivity.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.order.adapter.OrderListRecyclerAdapter;

import java.util.List;

/**
 * 下单结果：列出寄件页刚下的单（extra "order"）；继续寄件回到寄件页，回首页回到主页。
 */
public class OrderListActivity extends WhiteStateBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView(Bundle savedInstanceState) {
        // The cast only checks for a List; the element type is not verified here.
        List<CreateNewOrderResponse.OrderInfosBean> orders = (List<CreateNewOrderResponse.OrderInfosBean>) getIntent().getSerializableExtra("order");
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(new OrderListRecyclerAdapter(R.layout.order_list_item, orders));
        findViewById(R.id.tv_continue).setOnClickListener(v -> finish());
        findViewById(R.id.tv_return_home).setOnClickListener(v -> {
            // CLEAR_TOP brings an existing MainActivity forward and closes everything above it in
            // the task; finish then closes this screen too.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
