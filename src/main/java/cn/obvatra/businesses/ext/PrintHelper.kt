/*
 * Prints a list of bills one at a time on the first connected Bluetooth printer, then reports the
 * outcome to the UI and to a server. startPrint checks the user and the list, resets
 * printResultLiveData, and calls printBillsFrom at index 0. printBillsFrom turns one bill into
 * console JSON with toConsoleJson and picks a template code. After a successful result it calls
 * itself for the next index. The shared PrintCallback collects the printed bill codes. On the
 * first failure or the last index it posts the result, shows a summary toast and calls
 * reportPrintCallback.
 */
package cn.obvatra.businesses.ext

import android.widget.Toast
import cn.obvatra.businesses.api.bbus.entity.BConsoleMiddleware
import cn.obvatra.businesses.api.bbus.entity.BConsoleMiddleware.AppreciationType
import cn.obvatra.businesses.api.bbus.entity.BPrintResult
import cn.obvatra.businesses.api.bbus.entity.BUserInfo
import cn.obvatra.businesses.api.bbus.entity.PrintBean
import cn.obvatra.businesses.api.bbus.repository.HttpRequests
import cn.obvatra.businesses.api.bbus.repository.UserInfoStore
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.businesses.printer.model.BPrintTemplate
import cn.obvatra.businesses.printer.model.TYPE_TWO
import cn.obvatra.businesses.printer.model.TYPE_THREE
import cn.obvatra.businesses.printer.model.TYPE_FOUR
import cn.obvatra.zhongtong.BuildConfig
import cn.obvatra.businesses.api.privateBillHayCities as privateBillCities
import cn.obvatra.zhongtong.task.BluetoothTask
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.brivitro.base.BaseLiveData
import com.brivitro.base.ext.formatDecimal as formatMax2
import com.brivitro.bluetooth.ext.bluetoothConnectedList
import com.brivitro.loadview.LoadStatus
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.toJson
import com.brivitro.print.console.model.ConsoleData
import com.brivitro.print.console.parser.ConsolePrintDataParser
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.transmit.Print
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.exception.PrintException
import print.callback.PrintEventListener
import print.bean.PrintComplete
import print.bean.PrintSend
import com.brivitro.bluetooth.ext.mIsAvailable

/**
 * Keys into the per-bill resultMap that listener events fill and onResult reads.
 */
const val  printSuccessKey = "PRINT_RESULT_KEY_SCCUESS"
const val  printMessageKey = "PRINT_RESULT_KEY_MSG"
/**
 * Set to UNDEFINED when a run starts and to SUCCESS with the printed bill codes when it ends, even
 * when some bills failed.
 */
val printResultLiveData = BaseLiveData<BPrintResult>()

/**
 * 区域是否属于增值服务城市
 */
private fun isVasRegion(region: String): Boolean {
    // Returns false when no cities are configured. A single entry "all" matches every region.
    // Otherwise the region matches when it contains any configured city as a substring.
    if (privateBillCities.isNullOrEmpty()) return false
    if (privateBillCities?.size == 1 && privateBillCities?.get(0).equals("all")) return true
    privateBillCities?.forEach {
        if (region.contains(it)) {
            return true
        }
    }

    return false
}

/**
 * 金额转换成将转成元，保留2位数
 */
private fun formatVasAmount(bean: PrintBean, type: String): String {
    // vasAmount is parsed as a number in hundredths, so "1250" becomes 12.5 before formatting. A
    // missing entry or an amount that cannot be parsed gives an empty string.
    return try {
        findVas(bean, type)?.vasAmount?.let {
            (it.toDouble() / 100).formatMax2(2)
        } ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * Returns the first value-added entry whose valueType equals type, or null when vasInfos is null
 * or nothing matches.
 */
private fun findVas(bean: PrintBean, type: String): PrintBean.Vas? {
    return bean.vasInfos?.find {
        it.valueType == type
    }
}

private const val qrCodeUrlPrefix = "https://qr.example/c/w/b?id="

/**
 * When there is no stored user or the list is empty, it shows a toast and returns without touching
 * printResultLiveData.
 */
fun startPrint(billList: List<PrintBean>) {
    val user = UserInfoStore.getUserInfo()
    if (user == null) {
        Toast.makeText(AppContextHolder.getContext(),"用户信息为空",Toast.LENGTH_SHORT).show()
        return
    }
    if (billList.isEmpty()){
        Toast.makeText(AppContextHolder.getContext(),"打印数据信息为空",Toast.LENGTH_SHORT).show()
        return
    }

    // Resetting to UNDEFINED first lets observers tell this run apart from an earlier SUCCESS
    // value.
    printResultLiveData.postValue(BPrintResult(LoadStatus.UNDEFINED))
    // Captured by the callback, so the list is shared across every recursive printBillsFrom step
    // of this batch.
    val printedBills = arrayListOf<String>() // 打印成功的单号

    printBillsFrom(user, billList, 0, object : PrintCallback {
        override fun onPrintResult(success: Boolean, message: String?, code: String?, index: Int) {
            println("-----print--callback--success--$success---message---$message----index---$index-")
            if (success) {
                billList[index]?.billCode?.let { printedBills.add(it) }
            }
            // The batch ends at the first failure or after the last index. For example, with 3
            // bills where the second fails, the toast reads 3 total and 1 printed, and only the
            // first code is reported.
            if (!success || index == billList.size - 1) {
                val toast=Toast.makeText(AppContextHolder.getContext(),"总共${billList.size}条，打印成功${printedBills.size}条",Toast.LENGTH_SHORT)
                toast.show()
                printResultLiveData.postValue(BPrintResult(LoadStatus.SUCCESS, printedBills))
                reportPrintCallback(printedBills)
            }
        }
    })
}


/**
 * Calls itself with index + 1 only from the print listener's onResult after a success, so bills
 * print strictly in order. Once the Bluetooth check passes, an index outside the list does nothing
 * and calls no callback.
 */
fun printBillsFrom(user: BUserInfo, billList: List<PrintBean>, index: Int, printListener: PrintCallback) {
    //如果蓝牙连接
    val bluetoothAddress = bluetoothConnectedList.firstOrNull()?.mac
    // Bluetooth printing needs the availability flag, at least one connected device and a
    // non-blank MAC for the first one. Otherwise this index is reported as failed with code "-1".
    val useBluetoothPrint = mIsAvailable && bluetoothConnectedList.isNotEmpty() && !bluetoothAddress.isNullOrBlank()
    if (!useBluetoothPrint) {
        Toast.makeText(
                AppContextHolder.getContext(),
                "打印机未连接",
                Toast.LENGTH_SHORT
        ).show()
        printListener.onPrintResult(false, "打印机未连接", "-1", index)
        return
    }
    // After the last bill succeeds, index equals billList.size, and the chain ends here.
    if (index >= 0 && index <= billList.lastIndex) {

        val bean=billList[index]
        // A null entry is reported as a failure and then skipped by moving on to the next index.
        if (bean== null) {
            printListener.onPrintResult(false, "打印数据为空", "", index)
            printBillsFrom(user, billList, index + 1, printListener)
            return
        }
        // The ISV code depends only on the build type. It is given to the parser together with the
        // user's mobile.
        var isvCode = if (BuildConfig.BUILD_TYPE == "release") "YOUR_RELEASE_ISV_CODE" else "YOUR_DEBUG_ISV_CODE"
        val dataParser = ConsolePrintDataParser().apply {
            withIsvCode(isvCode).withIsvUser(user.mobile)
        }
        // The template code depends on the build type and on the current template's type. A
        // default is used when the template is unset or its type is none of TYPE_TWO, TYPE_THREE
        // and TYPE_FOUR.
        val code = if (BuildConfig.BUILD_TYPE != "release") {
            when(BPrinterManagement.template.value?.type){
                TYPE_TWO->{
                    "136679458e96429797a46b28cf6c4aa9"
                }
                TYPE_THREE->{
                    "5677bdbdae524dd0bb325af3f2447f8f"
                }
                TYPE_FOUR->{
                    "a621b10f9e374848af587a9d26e04145"
                }
                else->{
                    "46e33f15bc9d43aaaeae77baff0e5d95"
                }
            }

        } else {
            when(BPrinterManagement.template.value?.type){
                TYPE_TWO->{
                    "ba2a7a02dcb74ebfa94afeee29642037"
                }
                TYPE_THREE->{
                    "ab6c8305be63454393f094e9d6d36d83"
                }
                TYPE_FOUR->{
                    "f8891fdd1e624df681943ff0f3e83b3f"
                }
                else->{
                    "3f3a17067e0d47388e4780efb53b151c"
                }
            }

        }

        dataParser.withTemplateCode(code)


        // Carries the outcome from the earlier listener events to onResult. A new map is made for
        // each bill.
        val resultMap = HashMap<String, Any?>()
        // The job targets the MAC of the first connected device, the same one checked above. The
        // bill code labels the ConsoleData.
        Print.getOrCreate(bluetoothConnectedList.firstOrNull()?.mac ?: "")
                .addData(ConsoleData(bean.toConsoleJson(), bean.billCode ?: ""), dataParser)
                .setCallback(object : PrintEventListener {
                    override fun onPrepared(printSend: PrintSend) {
                    }

                    override fun onPrintError(printException: PrintException) {
                        resultMap[printSuccessKey] = false
                        resultMap[printMessageKey] = printException.msg
                        // Codes -7 and -1 are passed to BluetoothTask.handlePrinterError with the
                        // printer id. Other codes only record the failure and show the message.
                        when (printException.code) {
                            -7,-1//蓝牙
                            ->  {
                                BluetoothTask.handlePrinterError(printException.printerId)
                            }
                        }
                        Toast.makeText(AppContextHolder.getContext(),
                                printException.msg,
                                Toast.LENGTH_SHORT)
                                .show()
                    }

                    override fun onPrintSuccess(printSuccess: PrintSuccess) {
                        resultMap[printSuccessKey] = true
                        resultMap[printMessageKey] = ""
                    }

                    // An event message records a failure with an empty message. onResult reports
                    // it unless a later event overwrites it.
                    override fun onEventMessage(id: String) {
                        resultMap[printSuccessKey] = false
                        resultMap[printMessageKey] = ""
                    }

                    override fun onResult(printComplete: PrintComplete) {


                        // Reports the recorded outcome for this index. Only a success starts the
                        // next bill, and a failure ends the chain.
                        printListener.onPrintResult(resultMap[printSuccessKey] as Boolean, resultMap[printMessageKey] as String, "", index)
                        if (resultMap[printSuccessKey] as Boolean) {
                            printBillsFrom(user, billList, index + 1, printListener)
                        }else{
                            return
                        }
                    }
                })
                .pauseOrResume()
    }

}

/**
 * Posts the printed bill codes and the current epoch milliseconds, as a string, to the
 * "printCallBack" endpoint. An empty list sends nothing, and both the reply and any error are only
 * logged.
 */
fun reportPrintCallback(billList: List<String>) {
    if (billList.isEmpty()) return

    val map = HashMap<String, Any>()
    map["billCodes"] = billList
    map["printDateTime"] = System.currentTimeMillis().toString()


    HttpRequests.postMessageWithHeaders("printCallBack", map.toJson(),null)
        .subscribe(object : TypedResultObserver<Any>() {
            override fun showError(msg: String?, stateCode: String?) {
                LogUtils.d("printCallBack-onErrorResponse---msg-$msg" + "--stateCode--" + stateCode)


            }

            override fun onNext(t: Any) {
                LogUtils.d("printCallBack-onNext---t---$t")



            }
        })

}
/**
 * Builds the JSON that the console parser prints for one bill, reading the current template from
 * BPrinterManagement. With no template, both printLogo and isSendpage are 0.
 */
fun PrintBean.toConsoleJson(): String {
    val bean = this
    val template = BPrinterManagement.template.value
    val  printLogo =if (template==null){
        0
    }else{
        if (template.ztoLogo)1 else 0
    }
    val  sendpage = if (template==null){
        0
    }else{
        if (template.shippingCredentials) 1 else 0
    }
    val consoleJsonBean = BConsoleMiddleware().apply {
        this.mark = bean.mark
        this.printBagaddr = bean.bagAddr
        this.fourCode = ""
        this.billCode = bean.billCode
        this.backPrintBagaddr = bean.backPrintBagaddr ?: ""
        this.backFourCode = bean.backFourCode ?: ""
        this.backBillCode = bean.backBillCode
        this.backMark = bean.backMark
        this.backStaffCode = bean.backStaffCode
        this.orderCode = ""

        this.receiverName = bean.receiveName
        this.receiverMobile = bean.receiveMobile
        // Receiver and sender addresses join province, city, district and detail with no
        // separator.
        this.receiverAddress = "${bean.receiveProv}${bean.receiveCity}${bean.receiveDistrict}${bean.receiveAddress}"

        this.senderName = bean.sendName
        this.senderMobile = bean.sendMobile
        this.senderAddress = "${bean.sendProv}${bean.sendCity}${bean.sendDistrict}${bean.sendAddress}"

        this.goodsName = bean.goodsType

        this.remark = bean.orderMark
        this.checked = 1
        this.realName = 2
        // Weight gets a kg suffix, so 1.5 becomes "1.5kg". A null weight leaves the field empty.
        this.weight = if (bean.weight == null) "" else "${bean.weight}kg"


        // Value types "18", "2" and "1" fill price, codAmount and arrivalFee. Each stays empty
        // when the bill has no entry of that type.
        this.price = formatVasAmount(bean, "18")
        this.codAmount = formatVasAmount(bean, "2")
        this.arrivalFee = formatVasAmount(bean, "1")
        this.deliveryFee = ""

        // Each vasInfos entry becomes an AppreciationType built from its numeric valueType. A null
        // vasInfos leaves the list null.
        this.appreciationTypes = bean.vasInfos?.map {
            AppreciationType(it.valueType?.toInt()!!)
        }

        // For bills sent from a configured city, AppreciationType(16) is appended, or becomes the
        // only entry when the list is null or empty. For example, types [2] become [2, 16].
        if (isVasRegion("${bean.sendProv}${bean.sendCity}")) {
            if (appreciationTypes.isNullOrEmpty()) {
                appreciationTypes = listOf(AppreciationType(16))
            } else {
                appreciationTypes = appreciationTypes?.plus(AppreciationType(16))
            }
        }


        this.partnerType = ""
        this.isSendpage = sendpage
        this.printLogo = printLogo
        // The QR code is the fixed prefix followed by the bill code.
        this.qrCode =qrCodeUrlPrefix + bean.billCode

        this.printChannel = "MSP"
        this.staffCode = "" // 工号
        this.isPaperReturn = 1
    }
    return Gson().toJson(consoleJsonBean)
}
