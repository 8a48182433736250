/*
 * Keeps app-wide printer state as LiveData: the known printer list, the selected printer and the
 * chosen print template, which is restored from and saved to the app cache as JSON.
 */
package cn.obvatra.businesses.printer.model

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.task.BluetoothTask
import com.google.gson.Gson
import com.brivitro.bluetooth.ext.bluetoothConnectedList
import com.brivitro.utils.common.AppCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.brivitro.bluetooth.ext.mIsAvailable

object BPrinterManagement {

    val printerList = MutableLiveData<List<PrinterData>>()
    val selectedPrinter = MutableLiveData<PrinterData?>(null)

    /**
     * Starts from the cached JSON, or from the type-one default when the cache is null or empty.
     */
    val template = object : MutableLiveData<BPrintTemplate>(
        AppCache.getInstance().businessesPrintTemplate?.let {
            if (it.isEmpty()) null else Gson().fromJson(it, BPrintTemplate::class.java)
        } ?: typeOne()
    ) {
        init {
            // 每次变化都持久化到缓存
            observeForever {
                // Every value set, including the starting one delivered on registration, is
                // written to the cache off the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    AppCache.getInstance().businessesPrintTemplate = Gson().toJson(it)
                }
            }
        }
    }

    /**
     * Must run on the main thread, since it sets LiveData values directly.
     */
    fun updatePrinterList(list: List<PrinterData>) {
        // 确保已连接的蓝牙打印机一直在使用
        val connectPrinter =
            list.firstOrNull { it.printerId == bluetoothConnectedList.firstOrNull()?.mac }
        // Selection priority is the printer matching the first connected Bluetooth device's MAC,
        // then the previous selection if still listed, then null; e.g. previous A, list [A, B] and
        // B connected gives B.
        if (connectPrinter == null) {
            selectedPrinter.value =
                list.firstOrNull { it.printerId == this.selectedPrinter.value?.printerId }
        } else {
            selectedPrinter.value = connectPrinter
        }

        val alive = list.count { it.printerId == this.selectedPrinter.value?.printerId } != 0
        if (!alive) {
            this.selectedPrinter.value = null
        }
        // 判断在使用蓝牙打印机情况下，蓝牙是否开启，如果没有开启就设置null
        if (this.selectedPrinter.value != null && this.selectedPrinter.value?.printerType == 1 && !mIsAvailable) {
            this.selectedPrinter.value = null
        }
        // The list is published last, so its observers see the settled selection.
        printerList.value = list
    }

}
