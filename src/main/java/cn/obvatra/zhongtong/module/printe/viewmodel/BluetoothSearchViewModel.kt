/*
 * Hands the Bluetooth search screen's connect, disconnect and scan requests to the shared
 * BluetoothTask object, and supplies a fixed list of printer models with their icons. A scan
 * started here is stopped only when the view model is cleared.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.BluetoothBrandEntity
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.base.viewmodel.BaseViewModel

class BluetoothSearchViewModel : BaseViewModel() {

    /**
     *连接蓝牙设备
     */
    fun connect(mac: String) {
        BluetoothTask.connect(mac)
    }

    /**
     *断开蓝牙连接
     */
    fun disconnect(mac: String) {
        BluetoothTask.disconnect(mac)
    }

    /**
     * Starts a scan through BluetoothTask. Nothing in this class stops it before onCleared.
     */
    fun startSearch() {
        BluetoothTask.startScan()
    }

    override fun onCleared() {
        super.onCleared()
        // Ends any scan begun by startSearch once the screen's view model is destroyed.
        BluetoothTask.stopScan()
    }

    /**
     *获取打印机品牌列表
     */
    fun getBrands(): List<BluetoothBrandEntity> = listOf(
        BluetoothBrandEntity("芝柯DH47A", R.mipmap.icon_printer_zk_dh47a),
        BluetoothBrandEntity("芝柯XT423", R.mipmap.icon_printer_zk_xt423),
        BluetoothBrandEntity("芝柯ZTO588", R.mipmap.icon_printer_zk_zto588),
        BluetoothBrandEntity("芝柯ZTO688", R.mipmap.icon_printer_zk_zto688),
        BluetoothBrandEntity("济强JPL352", R.mipmap.icon_printer_jq_jpl352),
        BluetoothBrandEntity("启锐380A", R.mipmap.icon_printer_qr_380a),
        BluetoothBrandEntity("启锐386A", R.mipmap.icon_printer_qr_386a),
        BluetoothBrandEntity("汉印A320", R.mipmap.icon_printer_hy_a320),
        BluetoothBrandEntity("汉印A300S", R.mipmap.icon_printer_hy_a300s),
    )
}
