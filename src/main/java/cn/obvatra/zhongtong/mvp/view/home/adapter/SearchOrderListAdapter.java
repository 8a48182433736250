/*
 * Binds the user's order list items to rows. Each row gets a status label and info line chosen
 * from the prescription status and the status string, a receiver line, and either the waybill code
 * or the order creation time. Both constructors pass the layout to BaseQuickAdapter, and one also
 * takes an initial list.
 */
package cn.obvatra.zhongtong.mvp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils;

import java.util.List;

public class SearchOrderListAdapter extends BaseQuickAdapter<GetMyOderListResponse.ItemsBean, BaseViewHolder> {

    public SearchOrderListAdapter(int layoutResId) {
        super(layoutResId);
    }


    public SearchOrderListAdapter(int layoutResId, @Nullable List<GetMyOderListResponse.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyOderListResponse.ItemsBean item) {
        // Prescription status 0 falls back to the order's status string to pick the label and a
        // fixed info message.
        if (item.getPrescriptionStatus() == 0) {
            switch (item.getStatus()) {
                case "Canceled":
                    helper.setText(R.id.tv_status, "已取消");
                    helper.setText(R.id.tv_info, "订单已取消，请重新下单~");
                    break;
                case "PendingParts":
                    helper.setText(R.id.tv_status, "待取件");
                    helper.setText(R.id.tv_info, "快递员即将上门取件，请等待~");
                    break;
                // Any status string other than "Canceled" or "PendingParts" is shown as picked up.
                default:
                    helper.setText(R.id.tv_status, "已揽件");
                    helper.setText(R.id.tv_info, "快递员已收件，您的包裹即将发出~");
                    break;
            }
        } else {
            // Values 1 to 5 each set their own label and use the item's describe text as the info
            // line; any other nonzero value sets neither view here.
            switch (item.getPrescriptionStatus()) {
                case 1:
                    helper.setText(R.id.tv_status, "已收件");
                    helper.setText(R.id.tv_info, item.getDescribe());
                    break;
                case 2:
                    helper.setText(R.id.tv_status, "运输中");
                    helper.setText(R.id.tv_info, item.getDescribe());
                    break;
                case 3:
                    helper.setText(R.id.tv_status, "派件中");
                    helper.setText(R.id.tv_info, item.getDescribe());
                    break;
                case 4:
                    helper.setText(R.id.tv_status, "已送达");
                    helper.setText(R.id.tv_info, item.getDescribe());
                    break;
                case 5:
                    helper.setText(R.id.tv_status, "已签收");
                    helper.setText(R.id.tv_info, item.getDescribe());
                    break;
            }
        }

        helper.setText(R.id.receive, item.getReceiverCity() + "—" + item.getReceiverName());

        // With a null or empty waybill code, the copy button is hidden and the row shows the
        // creation time instead. Both branches set the label, the value and the copy visibility,
        // so a recycled row keeps nothing from its previous item.
        if (TextUtils.isEmpty(item.getWaybillCode())) {
            // 无运单号
            helper.setGone(R.id.tv_copy, true);
            // createdTime is turned into a Long before TimeFormatUtils formats it.
            helper.setText(R.id.tv_time, TimeFormatUtils.formatTime(Long.valueOf(item.getCreatedTime())));
            helper.setText(R.id.tv_label,"下单时间");
        } else {
            // 有运单号
            helper.setText(R.id.tv_label,"快递单号");
            helper.setText(R.id.tv_time, item.getWaybillCode());
            helper.setGone(R.id.tv_copy,false);
        }
    }
}
