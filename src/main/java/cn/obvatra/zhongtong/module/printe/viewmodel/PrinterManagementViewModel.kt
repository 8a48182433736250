/*
 * Manages the user's printers through PrintApi and keeps the shared PrinterManagement state in
 * step with the server. Binding a cloud printer by QR code, deleting a printer, registering the
 * first Bluetooth-connected printer and renaming the connected printer each end by calling
 * loadData to refetch the list. Adding refetches only on success. loadData passes whatever list it
 * gets to PrinterManagement.getPrinter, or an empty list when there is none. printers and
 * connectedPrinter point at PrinterManagement's own fields, so any observer of those fields sees
 * the same changes.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageAddReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageDeleteReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageGetListReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageResolveQRcodeReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageSetCustomNameReq
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.bluetooth.ext.bluetoothConnectedList
import com.brivitro.ztohttp.ext.createService
import printer.PrintApi

class PrinterManagementViewModel : HttpViewModel() {

    /**
     * The service is created on first use, not when the view model is built.
     */
    private val printService: PrintApi by lazy { createService(PrintApi::class.java) }

    val printers = PrinterManagement.mPrinters
    val connectedPrinter = PrinterManagement.mConnectedPrinter

    fun bindCloudPrinter(qrCode: String) {
        printService.resolveQrCode(PrinterManageResolveQRcodeReq(qRCodeUrl = qrCode)).executeResult(
            onFinish = {
                loadData()
            }) {
            // Bluetooth connections are dropped before the resolved cloud printer is stored as the
            // connected printer.
            BluetoothTask.disconnectAll()
            message.value = "连接成功"
            PrinterManagement.mConnectedPrinter.value = it
        }
    }

    fun deletePrinter(id: String) {
        printService.deletePrinter(PrinterManageDeleteReq(id)).executeResult(onFinish = {
            loadData()
        })
    }

    fun loadData() {
        // For the "net" code this sets its own network message and returns false. Every other code
        // returns true, and executeResult decides what that Boolean means.
        printService.getPrinterList(PrinterManageGetListReq()).executeResult(checkFail = { message, code ->
            if (code == "net") {
                this.message.value = "网络异常，请检查网络连接"
                false
            } else {
                true
            }
        }, onFail = {
            PrinterManagement.getPrinter(
                listOf()
            )
        }, onFinish = {
            refreshStatus.value = RefreshStatus.FINISH
        }, onSuccessEmpty = {
            // No printer left (the last one deleted): an empty list comes here, not to onSuccess
            PrinterManagement.getPrinter(listOf())
        }, onSuccess = {
            PrinterManagement.getPrinter(
                it
            )
        })
    }

    fun printerManageAdd() {
        // Only the first Bluetooth connection is registered, and nothing is sent when none is
        // connected. A device with no name is sent with an empty name.
        bluetoothConnectedList.firstOrNull()?.run {
            PrinterManageAddReq(
                printerType = 1,
                printerId = mac,
                printerName = socket.remoteDevice.name ?: ""
            )
        }?.let {
            // A rejected registration drops all Bluetooth connections, and only a successful one
            // reloads the list.
            printService.addPrinter(it).executeResult(onFail = {
                BluetoothTask.disconnectAll()
            }, onSuccess = {
                loadData()
            })
        }
    }

    fun setCustomName(customName: String) {
        // Without a connected printer the rename is skipped. The request uses that printer's id.
        connectedPrinter.value?.let {
            printService.setCustomName(
                PrinterManageSetCustomNameReq(
                    id = it.id,
                    printerCustomName = customName
                )
            ).executeResult(onFinish = {
                loadData()
            })

        }
    }
}
