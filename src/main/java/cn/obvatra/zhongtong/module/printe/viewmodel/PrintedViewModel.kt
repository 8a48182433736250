/*
 * Reprints a single already-printed shipment. It picks Bluetooth or cloud printing from the type
 * of the connected printer, and reports a refused print through failureFlag.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.printe.model.BatchPrintingData
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.model.newPrintedData
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import cn.obvatra.zhongtong.task.BluetoothTask

class PrintedViewModel : BatchPrintingViewModel() {

    //打印失败标记
    val failureFlag = MutableLiveData(false)

    override val statusCodes: List<Int>
        get() = listOf(1, 2)

    override fun SendExpressResp.toPrintData(
        index: Int,
    ): BatchPrintingData = newPrintedData()

    fun print(item: SendExpressResp) {
        // Reset first so a failure from an earlier call does not linger. Observers may see false
        // and then true within one call.
        failureFlag.value = false
        val printer = connectedPrinter.value
        if (printer == null) {
            failureFlag.value = true
            return
        }
        if (printer.isBluetooth) {
            // A Bluetooth printer is selected but no device link is open, so the print is refused
            // rather than sent.
            if (!BluetoothTask.isAnyConnected()) {
                failureFlag.value = true
                return
            }
            bluetoothPrint(listOf(item.orderCode), false)
        } else {
            cloudPrint(listOf(item.orderCode), false)
        }
    }
}
