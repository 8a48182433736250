/*
 * Binds Bluetooth search results into list rows, each showing the device name with a MAC suffix
 * and a status label. The status label is registered for child clicks, and updateStatus pushes a
 * new status into every row whose MAC matches.
 */
package cn.obvatra.zhongtong.module.printe.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class BluetoothSearchAdapter: BaseSingleAdapter<BluetoothSearchEntity>(R.layout.item_bluetooth_search) {

    init {
        addChildClickViewIds(R.id.tvStatus)
    }

    /**
     * Every item whose mac equals status.mac takes the new status and has its row redrawn; with no
     * match nothing changes.
     */
    fun updateStatus(status: BluetoothSearchEntity.Status) {
        data.forEachIndexed { index, item ->
            if (item.mac == status.mac) {
                item.status = status
                notifyItemChanged(index)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: BluetoothSearchEntity) {
        val mac = item.mac.replace(":", "")
        val name = item.name
        // 设备名后附 MAC 地址的后四位
        val deviceName = "蓝-$name(${mac.substring(mac.length - 4, mac.length)})"
        // Each status case maps to its own button label.
        holder.setText(R.id.tvName, deviceName).setText(R.id.tvStatus, when(item.status) {
            is BluetoothSearchEntity.Status.Connection -> {
                "连接"
            }
            is BluetoothSearchEntity.Status.Connecting -> {
                "连接中"
            }
            is BluetoothSearchEntity.Status.Connected -> {
                "已连接"
            }
        })
    }
}
