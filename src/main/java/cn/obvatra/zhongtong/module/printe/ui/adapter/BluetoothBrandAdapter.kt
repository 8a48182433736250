package cn.obvatra.zhongtong.module.printe.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.BluetoothBrandEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

/**
 * Lists Bluetooth printer brands, one row per entry.
 */
class BluetoothBrandAdapter : BaseSingleAdapter<BluetoothBrandEntity>(R.layout.item_bluetooth_brand) {

    override fun convert(holder: BaseViewHolder, item: BluetoothBrandEntity) {
        holder.run {
            // The name view's id comes from the com.brivitro.framework.zrn R class, not this app's R.
            setText(com.brivitro.framework.zrn.R.id.tvName, item.name)
                .setImageResource(R.id.ivIcon, item.iconId)
        }
    }
}
