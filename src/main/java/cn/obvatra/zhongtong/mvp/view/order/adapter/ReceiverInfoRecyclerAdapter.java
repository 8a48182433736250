package cn.obvatra.zhongtong.mvp.view.order.adapter;

import cn.obvatra.zhongtong.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Receiver cards for an order; red background marks an address still incomplete.
 */
public class ReceiverInfoRecyclerAdapter extends BaseQuickAdapter<SendAddressForm, BaseViewHolder> {

    public interface AllCompleteListener {
        void onAllCompleteChanged(boolean isAllComplete);
    }

    private boolean allComplete;

    private AllCompleteListener listener;

    /**
     * The listener must be non-null; updateAllComplete calls it without a check.
     */
    public ReceiverInfoRecyclerAdapter(int layoutResId, List<SendAddressForm> data, AllCompleteListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    public void setAllComplete(boolean allComplete) {
        this.allComplete = allComplete;
    }

    /**
     * Starts false, so a first complete list reports true once.
     */
    public boolean getAllComplete() {
        return allComplete;
    }

    @Override
    protected void convert(BaseViewHolder helper, SendAddressForm item) {

        helper.setText(R.id.tv_receiver_name, item.getAdressBean().getContactName());
        helper.setText(R.id.tv_receiver_phone, item.getAdressBean().getPhoneNumber());
        helper.setText(R.id.tv_receiver_city,
                item.getAdressBean().getProvince() + item.getAdressBean().getCity() + item.getAdressBean().getDistrict());
        helper.setText(R.id.tv_receiver_adress, item.getAdressBean().getAddress());

        if (item.getAdressBean().isComplete()) {
            helper.setBackgroundResource(R.id.cv_receiver, R.drawable.shape_white);
        } else {
            helper.setBackgroundResource(R.id.cv_receiver, R.drawable.shape_red);
        }

        // 检查是否是全部item校正完毕
        updateAllComplete();

    }

    /**
     * Reports changes only: with allComplete true, a list where one item is incomplete fires false
     * once; the next call fires nothing.
     */
    public void updateAllComplete() {
        // 列表为空时视为未全部完成
        if (getData().size() == 0) {
            if (allComplete) {
                allComplete = false;

                listener.onAllCompleteChanged(allComplete);
            }

            return;
        }

        // 非空情况
        for (SendAddressForm sendAddressForm : getData()) {
            if (!sendAddressForm.getAdressBean().isComplete()) {

                if (allComplete) {
                    allComplete = false;
                    listener.onAllCompleteChanged(allComplete);
                }

                return;
            }
        }

        if (!allComplete) {
            allComplete = true;
            listener.onAllCompleteChanged(allComplete);
        }

    }
}
