/*
 * Handles print events by showing toasts and posting load states to loadStatusLiveData: an event
 * message posts UNDEFINED and a final result posts SUCCESS.
 */
package cn.obvatra.zhongtong.ext

import android.widget.Toast
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.loadview.LoadStatus
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.exception.PrintException
import print.bean.PrintComplete
import print.bean.PrintSend
import print.callback.PrintEventListener

object PrintCallback : PrintEventListener {
    override fun onPrintError(e: PrintException) {
        // Error codes -7 and -1 pass the printer id to BluetoothTask before the toast; every other
        // code only shows the message.
        when (e.code) {
            -7, -1 -> BluetoothTask.handlePrinterError(e.printerId)
        }
        Toast.makeText(AppContextHolder.context, e.msg, Toast.LENGTH_SHORT)
            .show()
    }

    override fun onEventMessage(id: String) {
        loadStatusLiveData.postValue(LoadStatus.UNDEFINED)
    }

    override fun onPrepared(printSend: PrintSend) {
    }

    override fun onPrintSuccess(printSuccess: PrintSuccess) {

    }

    override fun onResult(printComplete: PrintComplete) {
        // A total or success of -1 skips the count toast, but SUCCESS is still posted.
        if (printComplete.total != -1 && printComplete.success != -1) {
            Toast.makeText(AppContextHolder.context, "总共${printComplete.total}条，打印成功${printComplete.success}条", Toast.LENGTH_SHORT)
                .show()
        }
        loadStatusLiveData.postValue(LoadStatus.SUCCESS)
    }
}
