/*
 * Binds ReceiverInfo rows into receiver cards and tracks whether every row's address is complete.
 * Each convert call fills one card, then rescans the whole list through refreshCheckState, which
 * keeps allComplete and calls the listener only when that value flips. setAllSelected changes the
 * stored value without notifying, so the next refresh reports relative to it.
 */
package cn.obvatra.zhongtong.mvp.view.order.adapter;

import cn.obvatra.zhongtong.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Receiver cards for an order; red background marks an address still incomplete.
 */
public class ReceiverAdapter extends BaseQuickAdapter<ReceiverInfo, BaseViewHolder> {

    public interface OnCheckStateListener {
        void onCheckChanged(boolean isAllComplete);
    }

    /**
     * Last value reported to the listener, or set through setAllSelected.
     */
    private boolean allComplete;

    private OnCheckStateListener listener;

    /**
     * The listener must be non-null; updateAllComplete calls it without a check.
     */
    public ReceiverAdapter(int layoutResId, List<ReceiverInfo> data, OnCheckStateListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * No listener call here; e.g. setting true on a list with one incomplete row makes the next
     * refresh fire false.
     */
    public void setAllSelected(boolean allComplete) {
        this.allComplete = allComplete;
    }

    /**
     * Starts false, so a first complete list reports true once.
     */
    public boolean isAllSelected() {
        return allComplete;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiverInfo item) {

        helper.setText(R.id.tv_receiver_name, item.getAdress().getContactName());
        helper.setText(R.id.tv_receiver_phone, item.getAdress().getPhoneNumber());
        // Province, city and district are joined with no separator, e.g. "A", "B", "C" shows as
        // "ABC".
        helper.setText(R.id.tv_receiver_city,
                item.getAdress().getProvince() + item.getAdress().getCity() + item.getAdress().getDistrict());
        helper.setText(R.id.tv_receiver_adress, item.getAdress().getAddress());

        if (item.getAdress().isComplete()) {
            helper.setBackgroundResource(R.id.cv_receiver, R.drawable.shape_white);
        } else {
            helper.setBackgroundResource(R.id.cv_receiver, R.drawable.shape_red);
        }

        // 检查是否是全部item校正完毕
        refreshCheckState();

    }

    /**
     * Reports changes only: with allComplete true, a list where one item is incomplete fires false
     * once; the next call fires nothing.
     */
    public void refreshCheckState() {
        // 列表为空时视为未全部完成
        if (getData().size() == 0) {
            if (allComplete) {
                allComplete = false;

                listener.onCheckChanged(allComplete);
            }

            return;
        }

        // 非空情况
        for (ReceiverInfo receiverInfo : getData()) {
            // Stops at the first incomplete address; rows after it are not checked.
            if (!receiverInfo.getAdress().isComplete()) {

                if (allComplete) {
                    allComplete = false;
                    listener.onCheckChanged(allComplete);
                }

                return;
            }
        }

        if (!allComplete) {
            allComplete = true;
            listener.onCheckChanged(allComplete);
        }

    }
}
