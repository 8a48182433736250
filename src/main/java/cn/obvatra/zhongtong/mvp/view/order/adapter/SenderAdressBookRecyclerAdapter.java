/*
 * Binds sender address book entries to rows. Each row shows contact name, phone, the province,
 * city, district and street address joined without separators, a default marker and an optional
 * tag. LoadMoreModule adds paging support.
 */
package cn.obvatra.zhongtong.mvp.view.order.adapter;

import android.text.TextUtils;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SenderAdressBookRecyclerAdapter extends BaseQuickAdapter<AdressBean,BaseViewHolder> implements LoadMoreModule {
    public SenderAdressBookRecyclerAdapter(int layoutResId, List<AdressBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AdressBean item) {
        helper.setText(R.id.tv_name,item.getContactName());
        helper.setText(R.id.tv_phone,item.getPhoneNumber());
        helper.setText(R.id.tv_adress,item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
        // Each visibility check sets the view in both branches, so a recycled row keeps no earlier
        // item's marker or tag.
        if (item.isIsDefault()) {
            helper.setGone(R.id.tv_default, false);
        } else {
            helper.setGone(R.id.tv_default, true);
        }
        if (!TextUtils.isEmpty(item.getTag())){
            helper.setGone(R.id.tv_tag,false);
            helper.setText(R.id.tv_tag,item.getTag());
        }else {
            helper.setGone(R.id.tv_tag,true);
        }
    }
}
