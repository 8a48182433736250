/*
 * Shows the receiver address book with a checkbox on each row and tracks which rows are checked in
 * a map keyed by adapter position. The constructor seeds that map with false for each initial
 * item. Each checkbox change updates the map, counts the checked entries, caps them at 50 and then
 * reports the count and the item to the caller's CheckChangeListener. Rows also show name, phone,
 * full address, an optional tag and a default marker.
 */
package cn.obvatra.zhongtong.mvp.view.order.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivitro.oldbase.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiverAdressBookRecyclerAdapter extends BaseQuickAdapter<AdressBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * 选中的item
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    /**
     * Receives every accepted check change together with the current checked total.
     */
    private CheckChangeListener listener;


    public ReceiverAdressBookRecyclerAdapter(int layoutResId, List<AdressBean> data, CheckChangeListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        setAllChecked(false);
    }

    /**
     * Rebuilds the map with one entry for each current data position, 0 to size-1, all set to
     * isChecked.
     */
    public void setAllChecked(boolean isChecked) {
        checkedMap.clear();
        for (int i = 0; i < getData().size(); i++) {
            checkedMap.put(i, isChecked);
        }
    }

    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Replaces the map reference outright; convert reads entries by position, so the new map needs
     * a value for each bound row.
     */
    public void setCheckedMap(Map<Integer, Boolean> checkedMap) {
        this.checkedMap = checkedMap;
    }


    public interface CheckChangeListener {
        void onItemChecked(int checkedCouont, AdressBean adressBean, boolean isChecked);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AdressBean item) {
        final CheckBox checkBox = helper.getView(R.id.check_item);
        // The listener is attached before the saved state is applied below.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedMap.put(helper.getPosition(), isChecked);
                // 计算选中数量
                int count = 0;
                // Counting walks keys 0 to size-1; with entries {0:true, 1:false, 2:true} the
                // count is 2.
                for (int i = 0; i < checkedMap.size(); i++) {
                    if (checkedMap.get(i)) {
                        ++count;
                    }
                }

                // 判断选中数量是否超过50
                if (count > 50) {
                    ToastUtils.showAppToast(getContext(), "最多添加50个收件人");
                    // Unchecking here re-enters this callback with isChecked false, which stores
                    // false and reports the reduced count to the listener, for example 50 after a
                    // 51st tick.
                    checkBox.setChecked(false);
                    return;
                }


                listener.onItemChecked(count, item, isChecked);
            }
        });
        // Restores this row's saved state; the map value is unboxed, so the position must have an
        // entry.
        checkBox.setChecked(checkedMap.get(helper.getPosition()));

        helper.setText(R.id.tv_name, item.getContactName());
        helper.setText(R.id.tv_phone, item.getPhoneNumber());
        helper.setText(R.id.tv_adress, item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
        if (!TextUtils.isEmpty(item.getTag())){
            helper.setGone(R.id.tv_tag,false);
            helper.setText(R.id.tv_tag,item.getTag());
        }else {
            helper.setGone(R.id.tv_tag,true);
        }
        if (item.isIsDefault()) {
            helper.setGone(R.id.tv_default, false);
        } else {
            helper.setGone(R.id.tv_default, true);
        }
    }
}
