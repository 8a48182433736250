/*
 * Binds sender AddressInfo rows the same way as the receiver adapter, and adds handling of the
 * default address. isDefault controls the default icon and the tip label. findDefaultIndex locates
 * the default row, and setDefaultPosition keeps exactly one row marked as default within the
 * loaded data. Taps on the default icon and the default label are reported as child clicks along
 * with edit and delete.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.address.model.AddressInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * description ：寄件地址 适配器
 */
class SenderAddressAdapter :
    BaseQuickAdapter<AddressInfo, BaseViewHolder>(R.layout.item_sender_address_book),
    LoadMoreModule {

    var isEditMode = false
    val selectedAddresses = mutableListOf<AddressInfo>()

    init {
        addChildClickViewIds(R.id.tvEdit, R.id.tvDelete, R.id.ivDefault, R.id.tvDefault)
    }

    override fun convert(holder: BaseViewHolder, item: AddressInfo) {
        holder.setText(R.id.tvName, item.contactName)
        holder.setText(R.id.tvPhone, item.phoneNumber)
        holder.setText(R.id.tvAddress,
                       "${item.province}-${item.city}-${item.district} ${item.address}")
        // isDefault is asserted non-null here, so every bound item must have it set.
        holder.setImageResource(R.id.ivDefault,
                                if (item.isDefault!!) R.mipmap.icon_selected else R.mipmap.icon_unselected)
        holder.setImageResource(R.id.ivSelect,
                                if (selectedAddresses.contains(item)) R.mipmap.icon_selected else R.mipmap.icon_unselected)
        holder.setGone(R.id.tvDefaultTip, !item.isDefault!!)
        // In edit mode the default group is hidden and the selection icon is shown, so the two
        // never appear together.
        holder.setGone(R.id.groupDefault, isEditMode)
        holder.setGone(R.id.ivSelect, !isEditMode)
    }

    /**
     * Returns the index of the first item whose isDefault is true, or -1 when none is or the list
     * is empty; a null isDefault counts as not default.
     */
    fun findDefaultIndex(): Int {
        data.forEachIndexed { index, it ->
            if (it.isDefault == true) {
                return index
            }
        }
        return -1
    }

    /**
     * Sets isDefault to true only at position and to false everywhere else; e.g. position 2 in a
     * four-item list gives false, false, true, false. An out-of-range position clears every
     * default, and then the whole list is redrawn.
     */
    fun setDefaultPosition(position: Int) {
        data.forEachIndexed { index, it -> it.isDefault = position == index }
        notifyDataSetChanged()
    }
}
