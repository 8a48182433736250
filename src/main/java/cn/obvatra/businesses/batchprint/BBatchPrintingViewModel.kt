/*
 * Loads paged bill print lists from PrintApi and sends chosen bills to either Bluetooth printing
 * or cloud printing. Each page request is filtered by the subclass's printType and the queryCode
 * and queryValue that search stores. Bills for Bluetooth are converted to PrintBean and passed to
 * startBluetoothPrint. A cloud print only starts the print-result flow once the "cloudPrint"
 * request answers: startPrint posts an UNDEFINED result, and finishPrint posts SUCCESS with the
 * bill codes 2 seconds later. The autoPrint flag lives in the companion object, so every instance
 * reads and writes the same value.
 */
package cn.obvatra.businesses.batchprint

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cn.obvatra.businesses.api.bbus.entity.BBillPrintReq
import cn.obvatra.businesses.api.bbus.entity.BCloudPrintReq
import cn.obvatra.businesses.api.bbus.entity.BPageResult
import cn.obvatra.businesses.api.bbus.entity.BPrintResult
import cn.obvatra.businesses.api.bbus.entity.BillPrintListItem
import cn.obvatra.businesses.api.bbus.entity.PrintBean
import cn.obvatra.businesses.api.bbus.repository.HttpRequests
import cn.obvatra.businesses.common.BPageViewModel
import cn.obvatra.businesses.ext.printResultLiveData
import cn.obvatra.businesses.ext.startPrint as startBluetoothPrint
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import com.apkfuns.logutils.LogUtils
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.loadview.LoadStatus
import com.brivitro.net.BHttpResult
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.toJson
import io.reactivex.Observable
import printer.PrintApi

abstract class BBatchPrintingViewModel : BPageViewModel<BillPrintListItem>() {
    /**
     * Created lazily, on the first page request.
     */
    private val mService: PrintApi by lazy {
        HttpRequests.createService(PrintApi::class.java)
    }

    /**
     * Sent as the first field of every list query, so each subclass fixes which list it pages.
     */
    abstract val printType: String
    /**
     * Read again on each page request, so a changed value applies to the next load.
     */
    var queryCode: String? = null
    var queryValue: String? = null

    val loading2 = MutableLiveData(false)

    val success = MutableLiveData(false)

    val printer = BPrinterManagement.selectedPrinter

    /**
     * Each call of the getter returns a new lambda that passes the page number on as pageNum.
     */
    override val pageRequest: (page: Int) -> Observable<BHttpResult<BPageResult<BillPrintListItem>>>
        get() = {
            mService.queryBillPrintList(
                BBillPrintReq(
                    printType, queryCode, queryValue, pageNum = it
                )
            )
        }

    /**
     * When autoPrint is true, a ReloadDataEvent and a type 20480 event about this view model are
     * posted before the pending print result.
     */
    private fun startPrint(autoPrint: Boolean, billCodes: List<String>) {
        if (autoPrint) {
            ReloadDataEvent.toEventMessage().postEvent()
            this.toEventMessage(type = 20480).postEvent()
        }
        printResultLiveData.postValue(BPrintResult(LoadStatus.UNDEFINED))
        // Posting to the main looper makes finishPrint run on the main thread, which message.value
        // (a LiveData setValue) requires.
        Handler(Looper.getMainLooper()).postDelayed({ finishPrint(billCodes) }, 2000)
    }

    private fun finishPrint(billCodes: List<String>) {
        printResultLiveData.postValue(
            BPrintResult(
                LoadStatus.SUCCESS, billCodes
            )
        )
        message.value = "打印成功"
    }

    /**
     * Copies the item into PrintBean field by field; a null vasInfos stays null, and each Vas
     * copies only the type, type name and amount.
     */
    private fun BillPrintListItem.toPrintBean(): PrintBean {
        return PrintBean(goodsType,
            weight,
            billStatus,
            orderMark,
            receiveAddress,
            receiveDistrict,
            receiveCity,
            receiveProv,
            receiveMobile,
            receiveName,
            sendAddress,
            sendDistrict,
            sendCity,
            sendProv,
            sendMobile,
            sendName,
            orderCreateDate,
            billCode,
            bagAddr,
            mark,
            printDateTime,
            printStatus,
            backFourCode,
            backStaffCode,
            backPrintBagaddr,
            backMark,
            backBillCode,
            vasInfos = vasInfos?.map {
                PrintBean.Vas(it.valueType, it.valueTypeName, it.valueAmount)
            })
    }

    /**
     * loading2 is reset even for an empty list, and an empty list does nothing else.
     */
    fun bluetoothPrint(
        billList: MutableList<BillPrintListItem>, autoPrint: Boolean = true
    ) {
        loading2.value = false
        if (billList.isNotEmpty()) {
            if (autoPrint) {
                this.toEventMessage(type = 20480).postEvent()
            }
            // The shared flag is stored before printing starts, so anything that reads isAutoPrint
            // during the print sees this call's value.
            setAutoPrint(autoPrint)
            startBluetoothPrint(billList.map { it.toPrintBean() })
        }
    }

    fun cloudPrint(
        billCodes: List<String>, autoPrint: Boolean = true
    ) {
        // Does nothing, with no message, when there are no codes, when no printer is selected or
        // when the selected printer is Bluetooth.
        if (billCodes.isNotEmpty() && printer.value != null && !printer.value!!.isBluetooth) {
            // A local copy means the request uses one printer value even if the selection changes
            // meanwhile.
            val printer = printer.value!!
            HttpRequests.postMessageWithHeaders(
                "cloudPrint", BCloudPrintReq(
                    billCodes,
                    printer.printerId,
                    printer.printerType.toString(),
                    printer.deskPrinterQrcodeId
                ).toJson(), null
            ).subscribe(object : TypedResultObserver<Any>() {
                // On an error the success flag is set to true and the server's error text is
                // shown.
                override fun showError(errorMsg: String?, errorCode: String?) {
                    success.value = true
                    message.value = errorMsg
                }

                override fun onNext(t: Any) {
                    LogUtils.d("cloudPrint-onNext---t---${t}")
                    // The print-result flow starts only after the server has responded.
                    startPrint(autoPrint, billCodes)
                }
            })
        }
    }

    /**
     * The filters are stored before loadData, because pageRequest reads them from these fields.
     */
    fun search(queryCode: String?, queryValue: String?) {
        this.queryCode = queryCode
        this.queryValue = queryValue
        loadData()
    }

    companion object {

        /**
         * Shared by every instance: the last setAutoPrint call wins.
         */
        private var autoPrint = false

        fun isAutoPrint(): Boolean {
            return autoPrint
        }

        fun setAutoPrint(autoPrint: Boolean) {
            this@Companion.autoPrint = autoPrint
        }
    }

}
