/*
 * Prints the selected not-yet-printed shipments by Bluetooth, cloud or an enterprise QR code.
 * Before cloud and QR printing, the selected senders' phone numbers go through a batch real-name
 * check. Any unverified numbers are published on noRealName and the print is skipped; otherwise
 * the print runs. The QR flow fetches a code for the selected order codes and hands the response
 * to the caller's callback.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import androidx.lifecycle.MutableLiveData
import api.RealNameService
import cn.obvatra.zhongtong.app.isMainlandTelephone
import cn.obvatra.zhongtong.common.model.req.BatchCheckIsRealNameReq
import cn.obvatra.zhongtong.module.printe.model.BatchPrintingData
import cn.obvatra.zhongtong.module.printe.model.newToBePrintedData
import cn.obvatra.zhongtong.module.printe.model.req.EnterprisePrintGetQRCodeReq
import cn.obvatra.zhongtong.module.printe.model.resp.EnterprisePrintGetQRCodeResp
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import com.brivitro.ztohttp.ext.createService

class ToBePrintedViewModel : BatchPrintingViewModel() {
    //未实名的寄件人手机号
    val noRealName: MutableLiveData<List<String>> = object : MutableLiveData<List<String>>() {
        init {
            // 非空值分发后自动重置为 null
            observeForever {
                if (it == null) return@observeForever
                postValue(null)
            }
        }
    }
    private val realNameService: RealNameService by lazy {
        createService(RealNameService::class.java)
    }

    override val statusCodes: List<Int>
        get() = listOf(0)

    override fun SendExpressResp.toPrintData(
        index: Int,
    ): BatchPrintingData {
        // Index 1 always gets default data. Other indexes copy the type of the first selected
        // item, or fall back to the default when nothing is selected or that type is null.
        return if (index == 1) {
            newToBePrintedData()
        } else {
            itemsLiveData.value?.firstOrNull { it.selected }?.type
                ?.let { newToBePrintedData(it) }
                ?: newToBePrintedData()
        }
    }

    private fun batchCheckIsRealName(success: () -> Unit) {
        // Duplicate sender numbers are removed, so three orders from two senders check two
        // numbers.
        val selected = itemsLiveData.value
            ?.filter { it.selected }
            ?.map { it.data.senderMobile }.orEmpty()
            .distinct()
        if (selected.isNotEmpty()) {
            realNameService.batchCheckIsRealName(
                BatchCheckIsRealNameReq(
                    mobiles = selected.filter { it.isMainlandTelephone() },
                    telephones = selected.filterNot { it.isMainlandTelephone() },
                )
            ).executeResult { resp ->
                val needUpdateList = resp.isRealName.filter { !it.value }.keys.toList()
                // Numbers mapped to false are unverified, and success runs only when there are
                // none.
                if (needUpdateList.isNotEmpty()) {
                    noRealName.value = selected.filter { needUpdateList.contains(it) }
                } else {
                    success.invoke()
                }
            }
        } else {
            // With nothing selected the check is skipped and success runs at once.
            success.invoke()
        }
    }

    /**
     * 蓝牙打印选中订单
     */
    fun printSelected() {
        printErrorFlag.value = false
        itemsLiveData.value?.let { list ->
            val data = list.filter { it.selected }.map { it.data.orderCode }
            bluetoothPrint(data)
        }
    }

    /**
     * 实名校验通过后云打印选中订单
     */
    fun cloudPrint() {
        val list = itemsLiveData.value ?: return
        // Order codes are captured before the asynchronous check, so a selection change during the
        // request does not alter what prints.
        val data = list.filter { it.selected }.map { it.data.orderCode }
        batchCheckIsRealName {
            cloudPrint(data)
        }
    }

    /**
     * Cloud-prints the selection without the real-name check.
     */
    fun printBatch(): Unit = itemsLiveData.value.let { list ->
        if (list != null) {
            val data = list.filter { it.selected }.map { it.data.orderCode }
            cloudPrint(data)
        }
    }

    /**
     * 企业打印弹出二维码弹窗
     */
    fun createQRCode(dialog: (EnterprisePrintGetQRCodeResp) -> Unit) {
        itemsLiveData.value
            ?.filter { it.selected }
            ?.map { it.data.orderCode }
            .orEmpty()
            .let { orderCodes ->
                if (orderCodes.isNotEmpty()) {
                    printService.enterprisePrintGetQRCode(
                        EnterprisePrintGetQRCodeReq(
                            orderCodes
                        )
                    ).executeResult { resp ->
                        dialog.invoke(resp)
                    }
                }
            }
    }

    fun enterprisePrintGetQRCode(dialog: (EnterprisePrintGetQRCodeResp) -> Unit) {
        batchCheckIsRealName {
            createQRCode(dialog)
        }
    }

}
