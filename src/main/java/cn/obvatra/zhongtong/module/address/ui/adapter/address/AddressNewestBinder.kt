/*
 * Binds a saved address row with the contact name, a masked phone number, and the address joined
 * from province, city, district and street parts. It also gives the row a white rectangular
 * background whose corners depend on how many AddressInfo entries the adapter's shared data list
 * holds. Tapping a row passes that AddressInfo to setResultAndFinish on the hosting
 * AddAndEditAddressActivity, which must be the context.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.address

import android.graphics.drawable.GradientDrawable
import android.view.View

import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.address.ui.activity.setResultAndFinish

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.framework.zrn.R

import org.jetbrains.anko.dip

class AddressNewestBinder : QuickItemBinder<AddressInfo>() {
    override fun convert(holder: BaseViewHolder, data: AddressInfo) {
        holder.setText(R.id.tvName, data.contactName)
                .setText(R.id.tvPhoneNum, PhoneMasker.maskPhoneNumber(data.phoneNumber))
                .setText(R.id.tvAddressInfo, "${data.province}${data.city}${data.district}${data.address}")

        // The background is applied to the whole item view, not to a child view.
        val llItem = holder.itemView
        val drawable = GradientDrawable()
        // The fully qualified app R is needed here because the imported R belongs to another
        // module and only supplies the view ids above.
        drawable.setColor(context.getColorCompat(cn.obvatra.zhongtong.R.color.white))
        drawable.shape = GradientDrawable.RECTANGLE

        // With one address, all four corners get a 6dp radius. With two addresses, the row at
        // data.size - 3 gets rounded top corners and the row at data.size - 2 gets rounded bottom
        // corners, so the pair reads as one card. For example, in a 5-item list the addresses must
        // sit at indices 2 and 3. With three or more addresses, or with positions that match
        // neither case, the corners stay square.
        when (countAddressItems()) {
            1 -> drawable.cornerRadius = context.dip(6).toFloat()
            2 -> {
                if (holder.adapterPosition == this.data.size - 3) {
                    // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                    // bottom-left, so the first four 6dp values round only the top corners.
                    drawable.cornerRadii = listOf(
                            context.dip(6).toFloat(),
                            context.dip(6).toFloat(),
                            context.dip(6).toFloat(),
                            context.dip(6).toFloat(),
                            context.dip(0).toFloat(),
                            context.dip(0).toFloat(),
                            context.dip(0).toFloat(),
                            context.dip(0).toFloat()
                    ).toFloatArray()
                } else if (holder.adapterPosition == this.data.size - 2) {
                    // Here the last four values round only the bottom-right and bottom-left
                    // corners.
                    drawable.cornerRadii = listOf(
                            context.dip(0).toFloat(),
                            context.dip(0).toFloat(),
                            context.dip(0).toFloat(),
                            context.dip(0).toFloat(),
                            context.dip(6).toFloat(),
                            context.dip(6).toFloat(),
                            context.dip(6).toFloat(),
                            context.dip(6).toFloat()
                    ).toFloatArray()
                }
            }
        }

        llItem.background = drawable
    }

    /**
     * Only AddressInfo entries are counted, because the adapter list also holds items of other
     * binders. The count is recomputed on every bind.
     */
    private fun countAddressItems() = data.filterIsInstance<AddressInfo>().size

    override fun getLayoutId(): Int {
        return cn.obvatra.zhongtong.R.layout.item_address_newest
    }

    override fun onClick(holder: BaseViewHolder, view: View, data: AddressInfo, position: Int) {
        super.onClick(holder, view, data, position)
        (context as AddAndEditAddressActivity).setResultAndFinish(data)
    }
}
