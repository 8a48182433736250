/*
 * A list-item binder for an Int item with a fixed layout. Tapping the item opens the address book
 * screen for a result, and the Int is also sent as the payload under "eventMessage".
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.address

import android.view.View

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.address.ui.activity.AddressBookActivity

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.toEventMessage

import org.jetbrains.anko.startActivityForResult

class AddressMoreBinder : QuickItemBinder<Int>() {
    /**
     * Nothing is bound here, because the layout is static and the Int is only used when the item
     * is tapped.
     */
    override fun convert(holder: BaseViewHolder, data: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.item_address_more
    }

    /**
     * Casting context requires the adapter to be hosted by AddAndEditAddressActivity; any other
     * host throws ClassCastException on tap.
     */
    override fun onClick(holder: BaseViewHolder, view: View, data: Int, position: Int) {
        super.onClick(holder, view, data, position)
        // The item's value doubles as the request code
        (context as AddAndEditAddressActivity).startActivityForResult<AddressBookActivity>(
                data,
                "eventMessage" to data.toEventMessage()
        )
    }
}
