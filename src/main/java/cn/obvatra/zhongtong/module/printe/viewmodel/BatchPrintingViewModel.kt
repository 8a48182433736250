/*
 * Loads a paged list of send orders filtered by print status, and sends chosen orders to a printer
 * over Bluetooth or the cloud. createRequest builds each page request from queryKeyword, queryCode
 * and the subclass's statusCodes, then turns every response item into a PageResult entry with
 * toPrintData. bluetoothPrint fetches print data for the order codes and prints it locally, while
 * cloudPrint sends the codes to the connected non-Bluetooth printer. After a successful print,
 * events with code 20480 ask screens to reload, and cloud prints report success two seconds later
 * through refreshAfterPrint.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.ext.loadStatusLiveData
import cn.obvatra.zhongtong.ext.printOrder
import cn.obvatra.zhongtong.module.complaint.model.resp.PageResult
import cn.obvatra.zhongtong.module.complaint.viewmodel.PageViewModel
import cn.obvatra.zhongtong.module.printe.model.BatchPrintingData
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.model.req.CloudPrintReq
import cn.obvatra.zhongtong.module.printe.model.req.GetPrintOrderDataReq
import cn.obvatra.zhongtong.module.query.model.req.SendExpressReq
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import com.brivitro.base.ext.createEventMessage
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.HttpResult
import com.brivitro.loadview.LoadStatus
import com.brivitro.ztohttp.ext.createService
import api.ExpressApi
import io.reactivex.Observable
import printer.PrintApi

/**
 * Base class for batch print lists; subclasses pick the order statuses via statusCodes and map
 * each response item via toPrintData().
 */
abstract class BatchPrintingViewModel : PageViewModel<BatchPrintingData>() {

    /**
     * Shared by every instance; bluetoothPrint sets it to its reloadData argument after each
     * successful fetch of print data.
     */
    companion object {
        // 蓝牙打印成功时记录的刷新标识
        var reloadData = false
    }

    // 扫码打印错误/成功
    val printErrorFlag = MutableLiveData(false)
    val printSuccessFlag = MutableLiveData(false)

    // 当前连接打印机
    val connectedPrinter: MutableLiveData<PrinterData?> = PrinterManagement.mConnectedPrinter

    protected val printService: PrintApi by lazy { PrintApi::class.java.createService() }
    private val service: ExpressApi by lazy { ExpressApi::class.java.createService() }

    /**
     * queryKeyword is sent as startTime and queryCode as endTime in each page request.
     */
    var queryKeyword: String? = null
    var queryCode: String? = null

    /**
     * printErrorFlag is cleared before the empty check, so an empty list still resets it but sends
     * no request.
     */
    fun bluetoothPrint(orderCodes: List<String>, reloadData: Boolean = true) {
        printErrorFlag.value = false
        if (orderCodes.isNotEmpty()) {
            // 蓝牙打印
            printService.getPrintOrderData(GetPrintOrderDataReq(orderCodes))
                .executeResult(checkFail = { message, code ->
                    var result = true
                    // E303、E305 时标记打印错误
                    if (arrayOf("E303", "E305").contains(code)) {
                        // checkFail returns false only for E303 and E305, after raising
                        // printErrorFlag; every other code returns true.
                        printErrorFlag.value = true
                        result = false
                    }
                    result
                }, onFail = {
                    printSuccessFlag.value = true
                }, onSuccess = { printResp ->
                    if (reloadData) {
                        // Carries the print response to listeners; the shared reloadData flag
                        // below is updated whether or not this event is posted.
                        createEventMessage(printResp, code = 20480).postEvent()
                    }
                    BatchPrintingViewModel.reloadData = reloadData
                    printResp.printOrder()
                })
        }
    }

    /**
     * Does nothing when the list is empty, no printer is connected, or the connected printer is
     * Bluetooth; the printer's id, type and desk QR code id go into the request.
     */
    fun cloudPrint(orderCodes: List<String>, reloadData: Boolean = true) {
        if (orderCodes.isNotEmpty()) {
            connectedPrinter.value?.apply {
                if (!isBluetooth) {
                    // 云打印
                    printService.cloudPrint(
                        CloudPrintReq(
                            orderCodes,
                            printerId,
                            printerType.toString(),
                            deskPrinterQrcodeId
                        )
                    )
                        .executeResult(onFail = {
                            printSuccessFlag.value = true
                        }, onSuccessEmpty = {
                            // 刷新并提示
                            refreshAfterPrint(reloadData)
                        }, onSuccess = {
                            // 刷新并提示
                            refreshAfterPrint(reloadData)
                        })
                }
            }
        }
    }

    /**
     * 打印后刷新列表，并提示打印成功
     */
    private fun refreshAfterPrint(reloadData: Boolean) {
        // With reloadData false, no reload events are posted, but the status change and success
        // message still follow.
        if (reloadData) {
            // 发送刷新事件
            ReloadDataEvent.toEventMessage().postEvent()
            // 通知当前界面刷新
            createEventMessage(this@BatchPrintingViewModel, code = 20480).postEvent()
        }
        // postValue can be called off the main thread; UNDEFINED holds until the delayed SUCCESS
        // below.
        loadStatusLiveData.postValue(LoadStatus.UNDEFINED)

        // Runs on the main looper after 2000 ms, so notifyPrintSuccess may assign message.value
        // directly.
        Handler(Looper.getMainLooper()).postDelayed({
            notifyPrintSuccess()
        }, 2000)
    }

    /**
     * 云打印成功后提示成功
     */
    private fun notifyPrintSuccess() {
        loadStatusLiveData.postValue(LoadStatus.SUCCESS)
        message.value = "打印成功"
    }

    /**
     * Passed as printStatus on every page request, alongside the fixed order statuses 1, 2 and 4.
     */
    abstract val statusCodes: List<Int>
    abstract fun SendExpressResp.toPrintData(index: Int): BatchPrintingData


    /**
     * 设置查询条件并重新加载列表
     */
    fun setQueryParams(queryKeyword: String?, queryCode: String?) {
        this.queryKeyword = queryKeyword
        this.queryCode = queryCode
        // loadData() reloads from the first page with the new keyword and code.
        loadData()
    }

    /**
     * Example: if the response result is null, the page has zero counts and an empty item list;
     * each item's toPrintData receives the requested page number as its index.
     */
    override fun createRequest(): (Int) -> Observable<HttpResult<PageResult<BatchPrintingData>>> =
        { page: Int ->
            service.getOrderSendList(
                SendExpressReq(
                    pageIndex = page,
                    startTime = queryKeyword,
                    endTime = queryCode,
                    status = listOf("1", "2", "4"),
                    printStatus = statusCodes.toList()
                )
            ).map { printResp ->
                val result = printResp.result
                // 分页
                val pageResult = PageResult(
                    totalCount = result?.totalCount ?: 0,
                    totalPage = result?.totalPage ?: 0,
                    pageIndex = result?.pageIndex ?: 0,
                    pageSize = result?.pageSize ?: 0,
                    items = result?.items?.map { sed ->
                        sed.toPrintData(page)
                    } ?: emptyList()
                )
                // Keeps the server's status, code and message, so only the body changes type.
                HttpResult(printResp.status, printResp.statusCode, printResp.message, pageResult)
            }
        }
}
