/*
 * Binds the order infos returned by order creation to rows showing the order code, a sender line
 * and a receiver line.
 */
package cn.obvatra.zhongtong.mvp.view.order.adapter;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OrderListRecyclerAdapter extends BaseQuickAdapter<CreateNewOrderResponse.OrderInfosBean,BaseViewHolder> {
    public OrderListRecyclerAdapter(int layoutResId, List<CreateNewOrderResponse.OrderInfosBean> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, CreateNewOrderResponse.OrderInfosBean item) {
        helper.setText(R.id.ordercode,item.getOrderCode());
        // Sender and receiver lines each join city and name with an em dash, giving city—name.
        helper.setText(R.id.sender,item.getSenderCity()+"—"+item.getSenderName());
        helper.setText(R.id.receive,item.getReceiverCity()+"—"+item.getReceiverName());
    }
}
