/*
 * Binds receiver AddressInfo rows to their item views, with load-more support. The host sets
 * isEditMode and fills selectedAddresses, then refreshes the list; convert reads both to show the
 * selection mark. Taps on the edit and delete views are reported as child clicks.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.address.model.AddressInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * description ：收件地址 适配器
 */
class ReceiverAddressAdapter :
    BaseQuickAdapter<AddressInfo, BaseViewHolder>(R.layout.item_receiver_address_book),
    LoadMoreModule {

    /**
     * Changing this does not redraw anything by itself; a notify call must follow.
     */
    var isEditMode = false
    /**
     * Checked with contains, so a match depends on how AddressInfo defines equals.
     */
    val selectedAddresses = mutableListOf<AddressInfo>()

    init {
        addChildClickViewIds(R.id.tvEdit, R.id.tvDelete)
    }

    override fun convert(holder: BaseViewHolder, item: AddressInfo) {
        holder.setText(R.id.tvName, item.contactName)
        holder.setText(R.id.tvPhone, item.phoneNumber)
        // Format is province-city-district, a space, then the street address, e.g. "A-B-C 12
        // Road".
        holder.setText(R.id.tvAddress,
                       item.province + "-" + item.city + "-" + item.district + " " + item.address)

        holder.setImageResource(R.id.ivSelect,
                                if (selectedAddresses.contains(item)) R.mipmap.icon_selected else R.mipmap.icon_unselected)
        holder.setGone(R.id.ivSelect, !isEditMode)
    }
}
