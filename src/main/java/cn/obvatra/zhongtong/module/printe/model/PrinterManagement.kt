/*
 * Process-wide LiveData state for printing: the printer list, the selected printer and the print
 * template. getPrinter takes a fresh list, picks the selection from it and then publishes the
 * list. The template is read from AppCache JSON when the object is first used and saved back after
 * every change.
 */
package cn.obvatra.zhongtong.module.printe.model

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.task.BluetoothTask
import com.google.gson.Gson
import com.brivitro.bluetooth.ext.bluetoothConnectedList
import com.brivitro.utils.common.AppCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PrinterManagement {
    val mPrinters = MutableLiveData<List<PrinterData>>()
    val mConnectedPrinter = MutableLiveData<PrinterData?>(null)
    val mTemplate = object : MutableLiveData<PrintTemplate>(
        kotlin.run {
            // A null or empty cached string falls back to onePrintTemplate() instead of being
            // parsed.
            AppCache.getInstance().printTemplate?.let {
                if (it.isEmpty()) onePrintTemplate() else Gson().fromJson(
                    it,
                    PrintTemplate::class.java
                )
            } ?: onePrintTemplate()
        }
    ) {
        init {
            // Persist every template change
            observeForever {
                // The cache write runs on the IO dispatcher, so the main-thread observer does not
                // block on storage.
                GlobalScope.launch(Dispatchers.IO) {
                    AppCache.getInstance().printTemplate = Gson().toJson(it)
                }
            }
        }
    }

    /**
     * This uses LiveData setValue, so it must be called on the main thread.
     */
    fun getPrinter(printers: List<PrinterData>) {
        // The printer whose id equals the MAC of the first connected Bluetooth device is chosen
        // first. Otherwise the previous selection is kept if it is still in the new list.
        mConnectedPrinter.value = printers.firstOrNull {
            it.printerId == bluetoothConnectedList.firstOrNull()?.mac
        } ?: printers.firstOrNull {
            mConnectedPrinter.value?.printerId == it.printerId
        }

        if (printers.count { it.printerId == (mConnectedPrinter.value?.printerId) } == 0) {
            mConnectedPrinter.value = null
        }

        // A type 1 printer stays selected only while a Bluetooth connection is live. For example,
        // a kept type 1 selection with Bluetooth down is cleared here.
        if (mConnectedPrinter.value?.printerType == 1 && BluetoothTask.isAnyConnected().not()) {
            mConnectedPrinter.value = null
        }

        // The list is published last, so observers of mPrinters already see the updated selection.
        mPrinters.value = printers
    }
}
