/*
 * Manages the account's printer list through HTTP calls and keeps the result in the shared state
 * held by BPrinterManagement: printers and currentPrinter are that object's list and selection,
 * not copies held by this view model. loadPrinters is the single refresh path. Rename, delete,
 * Bluetooth add and QR-code add each send one request and then call loadPrinters again, so the
 * shared list follows the server. A failed Bluetooth add instead drops every Bluetooth connection
 * and does not reload.
 */
package cn.obvatra.businesses.printer

import cn.obvatra.businesses.api.bbus.entity.BPrinterData
import cn.obvatra.businesses.api.bbus.entity.BPrinterManageAddReq
import cn.obvatra.businesses.api.bbus.repository.HttpRequests
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageResolveQRcodeReq
import cn.obvatra.zhongtong.task.BluetoothTask
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.bluetooth.ext.bluetoothConnectedList
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.JsonUtils
import java.lang.reflect.Type

class BPrinterManagementViewModel : HttpViewModel() {

    /**
     * 打印机列表
     */
    val printers = BPrinterManagement.printerList

    /**
     * 当前选定的打印机
     */
    val currentPrinter = BPrinterManagement.selectedPrinter

    /**
     * Asks for printers with channelType 3. Both the success and the error callback set
     * refreshStatus to FINISH, so a pull-to-refresh always stops.
     */
    fun loadPrinters(){
        val map: HashMap<String, Any> = HashMap()
        map["channelType"] = 3
        HttpRequests.postMessageWithHeaders("getPrinters", JsonUtils.toJson(map), null).subscribe(object : TypedResultObserver<Any>(){
            override fun onNext(any: Any) {
                LogUtils.d("getPrinters-onNext---t---$any")
                val type: Type = object : TypeToken<BPrinterData>() {}.type
                // The observer delivers an untyped object, so it is serialized back to JSON and
                // parsed again into BPrinterData through the TypeToken.
                val result: BPrinterData = Gson().fromJson(JsonUtils.toJson(any), type)
                // A null or an empty data list both publish an empty list, so printers left over
                // from the last load are cleared rather than kept.
                if (result.data != null && result.data.size > 0){
                    BPrinterManagement.updatePrinterList(result.data)
                }else{
                    BPrinterManagement.updatePrinterList(emptyList())
                }
                LogUtils.d("getPrinters-onNext----result.data--$result.data")
                refreshStatus.value = RefreshStatus.FINISH
            }

            override fun showError(msg: String?, stateCode: String?) {
                refreshStatus.value = RefreshStatus.FINISH
                msg?.let {
                    message.value = it
                }
                LogUtils.d("getPrinters-error-stateCode---$stateCode---msg--$msg")
                // On failure the shared list is cleared as well, so the screen shows no printers
                // instead of out-of-date ones.
                BPrinterManagement.updatePrinterList(emptyList())
            }
        })
    }

    /**
     * 修改当前选中打印机名称
     */
    fun renamePrinter(customName: String){
        try {
            // With no printer selected, no request is sent and the new name is dropped.
            currentPrinter.value?.let {
                val map: HashMap<String, Any> = HashMap()
                map["id"] = it.id.toDouble().toInt()
                map["printerCustomName"] = customName
                HttpRequests.postMessageWithHeaders("editPrinter", JsonUtils.toJson(map), null).subscribe(object : TypedResultObserver<Any>(){
                    override fun onNext(any: Any) {
                        LogUtils.d("editPrinter-onNext---t---$any")
                        // The list reloads on both success and error, so the shown names match the
                        // server either way.
                        loadPrinters()
                    }
                    override fun showError(msg: String?, stateCode: String?) {
                        LogUtils.d("editPrinter-onErrorResponse---msg---$msg--stateCode---$stateCode")
                        loadPrinters()
                    }
                })
            }
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    /**
     * 添加当前已连接的第一台蓝牙打印机
     */
    fun addPrinter(){
        // Only the first connected device is registered. If nothing is connected, no request is
        // sent.
        bluetoothConnectedList.firstOrNull()?.apply {
            val mac = this.mac
            val name = this.socket.remoteDevice.name
            val request = BPrinterManageAddReq(1, mac, name)
            HttpRequests.postMessageWithHeaders("addPrinter", JsonUtils.toJson(request), null).subscribe(object : TypedResultObserver<Any>(){
                override fun onNext(any: Any) {
                    LogUtils.d("addPrinter-onNext---t---$any")
                    loadPrinters()
                }
                override fun showError(msg: String?, stateCode: String?) {
                    LogUtils.d("editPrinter-onErrorResponse---msg---$msg--stateCode---$stateCode")
                    // On failure, every Bluetooth connection is dropped and the list is not
                    // reloaded.
                    BluetoothTask.disconnectAll()
                }
            })
        }
    }


    /**
     * 删除指定ID 打印机
     */
    fun deletePrinter(id: String?){
        try {
            // A null or blank id returns at once and sends nothing.
            if (id.isNullOrBlank()){
                return
            }
            val map: HashMap<String, Any> = HashMap()
            // Same conversion as in rename: "12.0" becomes 12. Non-numeric text throws
            // NumberFormatException, which the catch below swallows.
            map["id"] = id.toDouble().toInt()
            HttpRequests.postMessageWithHeaders("deletePrinter", JsonUtils.toJson(map), null).subscribe(object : TypedResultObserver<Any>(){
                override fun onNext(any: Any) {
                    LogUtils.d("deletePrinter-onNext---t---$any")
                    loadPrinters()
                }
                override fun showError(msg: String?, stateCode: String?) {
                    LogUtils.d("deletePrinter-onErrorResponse---msg---$msg--stateCode---$stateCode")
                    loadPrinters()
                }
            })
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * 根据二维码内容添加云打印机
     */
    fun addPrinterByQrCode(qrCode: String){
        val request = PrinterManageResolveQRcodeReq(qrCode)
        HttpRequests.postMessageWithHeaders("addCloudPrinter", JsonUtils.toJson(request), null).subscribe(object : TypedResultObserver<Any>(){
            override fun onNext(any: Any) {
                LogUtils.d("addCloudPrinter-onNext---t---$any")
                val type: Type = object : TypeToken<PrinterData>() {}.type
                val result: PrinterData = Gson().fromJson(JsonUtils.toJson(any), type)
                // After a cloud printer is added, all Bluetooth connections are dropped. The
                // printer sent back by the server becomes the shared selection before the list
                // reloads.
                BluetoothTask.disconnectAll()
                message.value = "连接成功"
                BPrinterManagement.selectedPrinter.value = result
                loadPrinters()
            }
            override fun showError(msg: String?, stateCode: String?) {
                LogUtils.d("addCloudPrinter-onErrorResponse---msg---$msg--stateCode---$stateCode")
                msg?.let {
                    message.value = it
                }
                loadPrinters()
            }
        })
    }
}
