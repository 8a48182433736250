/*
 * Shows one waybill status per list row: the waybill code, a text label for its numeric state, the
 * state description and the update time. BaseQuickAdapter inflates the row layout passed to the
 * constructor and calls convert for each item. LoadMoreModule adds BaseQuickAdapter's load-more
 * support, so further pages can be appended.
 */
package cn.obvatra.zhongtong.mvp.view.home.adapter;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchBillListAdapter extends BaseQuickAdapter<GetBillStatesResponse.ItemsBean, BaseViewHolder> implements LoadMoreModule {
    public SearchBillListAdapter(int res) {
        super(res);
    }

    public SearchBillListAdapter(int res, List<GetBillStatesResponse.ItemsBean> data) {
        super(res, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBillStatesResponse.ItemsBean item) {
        helper.setText(R.id.bill, item.getWayBillCode());
        // State codes 1 to 5 each map to a fixed Chinese label. Any other value matches no case,
        // so tv_states keeps whatever text a recycled row last showed.
        switch (item.getState()){
            case 1:
                helper.setText(R.id.tv_states, "已收件");
                break;
            case 2:
                helper.setText(R.id.tv_states, "运输中");
                break;
            case 3:
                helper.setText(R.id.tv_states, "派件中");
                break;
            case 4:
                helper.setText(R.id.tv_states, "已送达");
                break;
            case 5:
                helper.setText(R.id.tv_states, "已签收");
                break;

        }
        helper.setText(R.id.tv_info, item.getStateDescribe());
        helper.setText(R.id.tv_time, item.getUpdateTime());
    }
}
