/*
 * Sends one print job to a Bluetooth printer in two phases: an optional status probe chosen by
 * manufacturer and model, then the job's command bytes. Building the writer starts the probe at
 * once. Each write reports to onWriteSuccess, which passes probe replies to checkStatusCallback
 * with this writer as the status listener. Ready leads to onMessage, which writes the data;
 * onPrintSuccess probes again with a higher count; onPrintError fails. The status field moves from
 * Idle to Writing to Done, and both endings notify the BatchPrintListener and call remove on the
 * device id.
 */
package com.brivitro.print.transmit.bluetooth

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.brivitro.bluetooth.callback.WriteCallback
import com.brivitro.bluetooth.entity.WriteSuccessInfo
import com.brivitro.bluetooth.exception.WriteException
import com.brivitro.bluetooth.ext.bluetoothWrite
import com.brivitro.bluetooth.ext.remove
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.transmit.bean.PrintDataInfo
import com.brivitro.print.transmit.exception.PrintException
import com.brivitro.print.transmit.ext.checkStatusCallback
import com.brivitro.print.transmit.sealed.PrintStatus
import print.status.BatchPrintListener
import print.status.PrintStatusListener

class BluetoothPrintWriter(
    private val deviceInfo: DeviceInfo,
    private val printDataInfo: PrintDataInfo,
    private val timeoutMillis: Long,
    private val printCallback: BatchPrintListener
) : WriteCallback, PrintStatusListener {

    /**
     * Idle while probing, Writing once the data write is issued, Done after an outcome is
     * reported; onMessage and onWriteSuccess both branch on it.
     */
    private var status: PrintStatus = PrintStatus.Idle
    /**
     * Starts at 0 and is incremented before each re-probe, which is what switches the L3/Ay branch
     * to its second command.
     */
    private var retryCount = 0 //重试次数
    /**
     * The success outcome is posted here, so onBatchSuccess and remove run on the main thread
     * whichever thread delivered the write callback.
     */
    private var handler = Handler(Looper.getMainLooper()) //主线程处理

    init {
        // This runs during construction, so creating the writer already sends the first probe with
        // count 0.
        checkStatus(retryCount)
    }

    /**
     * 检查状态
     */
    private fun checkStatus(count: Int) {
        val deviceId = deviceInfo.id
        Log.e(TAG, "---checkStatus---")
        // Each branch either writes a probe, whose reply comes back through onWriteSuccess while
        // Idle, or calls onMessage directly to skip probing and write the data at once.
        when (deviceInfo.manufacturer) {
            PrinterManufacturer.Zto, PrinterManufacturer.Jlp, PrinterManufacturer.Elp, PrinterManufacturer.MobilePrinter -> {
                deviceId.bluetoothWrite(PrinterCommands.headerCommand, this)
            }
            //汇明
            PrinterManufacturer.Hm -> {
                deviceId.bluetoothWrite(PrinterCommands.beepCommand, this)
            }
            //汉印和佳博wlp有发送状态指令指令的获取
            PrinterManufacturer.Qr, PrinterManufacturer.P80 -> {
                deviceId.bluetoothWrite(PrinterCommands.statusRequestCommand, this)
            }
            //科密
            PrinterManufacturer.Km -> {
                when (deviceInfo.model) {
                    //科密m360获取打印机状态指令
                    PrinterModel.Km360 -> {
                        deviceId.bluetoothWrite(PrinterCommands.statusRequestCommand, this)
                    }
                    //科密300s发送指令为beepCommand
                    PrinterModel.Km300s -> {
                        deviceId.bluetoothWrite(PrinterCommands.beepCommand, this)
                    }
                    //科密其余tsc等则无要求
                    else -> {
                        onMessage(deviceId)
                    }
                }
            }
            //璐尚和安印通: 重试次数为0用transmitStatusCommand, 大于0则用paperStatusCommand
            PrinterManufacturer.L3, PrinterManufacturer.Ay -> {
                val command =
                    if (count == 0) PrinterCommands.transmitStatusCommand else PrinterCommands.paperStatusCommand
                deviceId.bluetoothWrite(command, this)
            }
            //其他没有定指令的情况
            else -> {
                onMessage(deviceId)
            }
        }
    }

    // region 流程处理


    private fun fail(e: PrintException) {
        // Done is set before notifying, so any later onWriteSuccess falls into the empty else
        // branch, and onMessage's Idle guard blocks a data write.
        status = PrintStatus.Done
        printCallback.onBatchError(e)
        remove(deviceInfo.id)
    }

    // endregion

    // region 写入数据 =============================================================================

    override fun onMessage(id: String) {

        // The guard lets the data be written at most once, even if onMessage is reached again from
        // a repeated probe.
        if (status == PrintStatus.Idle) {
            status = PrintStatus.Writing
            // onBatchComplete is reported when the data write starts, not when it finishes;
            // completion comes later through onBatchSuccess.
            printCallback.onBatchComplete(id, printDataInfo)

            Log.e(
                TAG,
                "onStatusSuccess ${Thread.currentThread()} to write data---command.size--- ${printDataInfo.data.command.size}"
            )

            // The reply to this write reaches onWriteSuccess while status is Writing, which ends
            // the job as a success.
            id.bluetoothWrite(printDataInfo.data.command, this, timeoutMillis, false)
        }
    }

    // endregion

    // region 写入结果回调 =========================================================================

    override fun onPrintError(e: PrintException) {
        Log.e(TAG, "onStatusFail e $e")
        e.printStackTrace()
        e.identifier = printDataInfo.identifier
        e.command = printDataInfo.data.command
        e.name = deviceInfo.name
        e.currentAnyTotalNum = printDataInfo.currentAnyTotalNum
        // The success count is the current index minus 1, so a failure at currentAnyIndex 3
        // reports 2.
        e.currentAnySuccess = printDataInfo.currentAnyIndex - 1
        e.sheet = printDataInfo.data.sheet
        fail(e)
    }

    override fun onPrintSuccess(id: String) {
        Log.e(TAG, "---onStatusAgain---")
        // This is a pre-increment, so the first re-probe passes count 1, the next 2, and so on.
        checkStatus(++retryCount)
    }

    override fun onWriteFail(e: WriteException) {
        Log.e(TAG, "onWriteFail e $e")
        e.printStackTrace()

        // Any write failure, whether of a probe or of the data, is reported as ERROR_DISCONNECT
        // whatever the WriteException's cause.
        val printException = PrintException(deviceInfo.id, PrintException.ERROR_DISCONNECT, "断开")

        printException.identifier = printDataInfo.identifier
        printException.command = printDataInfo.data.command
        printException.name = deviceInfo.name
        printException.currentAnyTotalNum = printDataInfo.currentAnyTotalNum
        printException.currentAnySuccess = printDataInfo.currentAnyIndex - 1
        printException.sheet = printDataInfo.data.sheet
        fail(printException)

    }

    override fun onWriteSuccess(info: WriteSuccessInfo) {
        Log.e(TAG, "---onWriteSuccess---status--$status----${Thread.currentThread()}")
        when (status) {
            PrintStatus.Idle -> {
                // While Idle the returned bytes are a probe reply; the current retryCount goes
                // along so the check can judge the attempt.
                info.byteArray.checkStatusCallback(
                    deviceInfo,
                    this,
                    retryCount
                )
            }
            PrintStatus.Writing -> {
                // Done is set right away rather than inside the posted block, so a second write
                // success arriving before the post runs is ignored.
                status = PrintStatus.Done
                handler.post {
                    printCallback.onBatchSuccess(info.mac, printDataInfo)
                    remove(deviceInfo.id)
                }
            }
            else -> {

            }
        }
    }

    // endregion

    companion object {
        private const val TAG = "print"
    }

}
