/*
 * Turns a print response into jobs for the first connected Bluetooth printer. printOrder checks
 * the printer and the IsvCode, then builds the request header from the IsvCode, the cached phone
 * and a template code chosen by build type and selected template. It queues every item as JSON
 * made by toPrintJson. toPrintJson fills a ConsoleMiddleware from the item, the template's flags
 * and the item's value-added services.
 */
package cn.obvatra.zhongtong.ext

import android.widget.Toast
import cn.obvatra.zhongtong.BuildConfig
import cn.obvatra.zhongtong.app.getPrivateBillCities
import cn.obvatra.zhongtong.module.printe.model.ConsoleMiddleware
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.model.resp.PrintResp
import com.google.gson.Gson
import com.brivitro.base.BaseLiveData
import com.brivitro.base.ext.formatDecimal
import com.brivitro.bluetooth.ext.bluetoothConnectedList
import com.brivitro.loadview.LoadStatus
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.model.ConsoleData
import com.brivitro.print.console.parser.ConsolePrintDataParser
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.transmit.Print
import com.brivitro.utils.common.AppCache
import java.util.Locale

/**
 * The waybill code is appended to this prefix to form the QR code content.
 */
private const val TRACK_URL_PREFIX = "https://q.courier.example/c/w/b?id="

val loadStatusLiveData = BaseLiveData<LoadStatus>()

/**
 * The property loadStatusLiveData already has a JVM getter named getLoadStatusLiveData, so this
 * function needs another JVM name to avoid a clash.
 */
@JvmName("loadStatusLiveDataOf")
fun getLoadStatusLiveData() = loadStatusLiveData

/**
 * Nothing is queued when no Bluetooth printer is connected or the IsvCode is blank; each case only
 * shows a toast.
 */
fun PrintResp.printOrder() {
    if (bluetoothConnectedList.isEmpty()) {
        Toast.makeText(AppContextHolder.context, "打印机未连接", Toast.LENGTH_SHORT)
            .show()
        return
    }
    if (PrintConsole.instance.currentIsvCode.isBlank()) {
        Toast.makeText(AppContextHolder.context, "IsvCode未生效", Toast.LENGTH_SHORT)
            .show()
        return
    }

    // The parser collects the request-wide settings. The template code is added once it has been
    // chosen below.
    val data = ConsolePrintDataParser()
        .withIsvCode(PrintConsole.instance.currentIsvCode)
        .withIsvUser(AppCache.getInstance().phoneAll)
    // Release and other build types use separate template sets; the template type picks within
    // that set, and any other type or a missing template keeps the default.
    var templateCode =
        if (BuildConfig.BUILD_TYPE == "release") "3f3a17067e0d47388e4780efb53b151c" else "46e33f15bc9d43aaaeae77baff0e5d95"
    if (BuildConfig.BUILD_TYPE == "release") {
        PrinterManagement.mTemplate.value?.let {
            templateCode = when (it.type) {
                2 -> "ba2a7a02dcb74ebfa94afeee29642037"
                3 -> "ab6c8305be63454393f094e9d6d36d83"
                4 -> "f8891fdd1e624df681943ff0f3e83b3f"
                else -> "3f3a17067e0d47388e4780efb53b151c"
            }
        }
    } else {
        PrinterManagement.mTemplate.value?.let {
            templateCode = when (it.type) {
                2 -> "136679458e96429797a46b28cf6c4aa9"
                3 -> "5677bdbdae524dd0bb325af3f2447f8f"
                4 -> "a621b10f9e374848af587a9d26e04145"
                else -> "46e33f15bc9d43aaaeae77baff0e5d95"
            }
        }
    }
    data.withTemplateCode(templateCode)
    // Sends to the first connected printer; the empty fallback is not reached because the list was
    // checked as non-empty above.
    Print.getOrCreate(bluetoothConnectedList.firstOrNull()?.mac ?: "")
        .setCallback(PrintCallback)
        .addDataList(items.toConsoleBills(), data)
        .pauseOrResume()
}

/**
 * An empty or null list matches nothing, a single "all" entry matches every address, and otherwise
 * any city contained in the address matches.
 */
private fun matchesVasWhitelist(address: String): Boolean {
    val privateBillCities = getPrivateBillCities()
    if (privateBillCities.isNullOrEmpty()) return false
    // A list of exactly ["all"] matches every address, while a longer list that contains "all"
    // only matches addresses containing one of its entries.
    if (privateBillCities?.size == 1 && privateBillCities?.get(0).equals("all")) return true
    privateBillCities?.let { cities ->
        for (city in cities) {
            // This is a plain substring test. For example, the city "杭州" matches the address
            // "浙江省杭州市".
            if (address.contains(city)) {
                return true
            }
        }
    }
    return false
}

private fun PrintResp.Item.findVasByType(type: Int): PrintResp.Item.Vas? {
    // Returns the first service of that type in the item's list. It is null when the list is null
    // or holds no such service.
    return vasList?.find { it.vasType == type }
}

/**
 * vasAmount is divided by 100 to give yuan with two decimals, e.g. 1250 becomes 12.5 if the amount
 * is integral; any failure yields null.
 */
private fun PrintResp.Item.getVasAmountYuan(type: Int): Double? {
    return try {
        // A missing service gives null before any arithmetic, so callers get null both for absent
        // services and for failures.
        findVasByType(type)?.let { vas ->
            (vas.vasAmount / 100).formatDecimal(2).toDoubleOrNull()
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Later checks override earlier ones, so when several names appear, "internalexpress" wins over
 * "bozhihui", which wins over "starunion".
 */
private fun PrintResp.Item.resolvePartnerType(): String? {
    // Lowercasing makes the checks case-insensitive, so "StarUnion01" contains "starunion".
    val partnerCode = partnerId.lowercase(Locale.getDefault())
    // For the partner code "starunion_bozhihui", this step gives STARUNION and the next step
    // replaces it with BOZHIHUI.
    var result: String? = when {
        partnerCode.contains("starunion") -> "STARUNION"
        else -> null
    }
    result = when {
        partnerCode.contains("bozhihui") -> "BOZHIHUI"
        else -> result
    }
    result = when {
        partnerCode.contains("internalexpress") -> "INTERNAL"
        else -> result
    }
    return result
}

/**
 * Produces one ConsoleData per item, keyed by its orderCode and kept in list order.
 */
fun List<PrintResp.Item>.toConsoleBills() = map {
    ConsoleData(it.toPrintJson(), it.orderCode)
}

/**
 * Logo and shipping credential flags default to 0 when no template is selected.
 */
fun PrintResp.Item.toPrintJson(): String {
    var ztoLogo = 0
    var shippingCredentials = 0
    PrinterManagement.mTemplate.value?.let {
        ztoLogo = if (it.ztoLogo) 1 else 0
        shippingCredentials = if (it.shippingCredentials) 1 else 0
    }

    val printWaybill = ConsoleMiddleware().apply {
        mark = this@toPrintJson.mark
        printBagaddr = bagAddr
        fourCode = ""
        billCode = this@toPrintJson.billCode
        orderCode = this@toPrintJson.orderCode

        receiverName = receiveName
        receiverMobile = receivePhone
        // Province, city, county and street are joined without separators.
        receiverAddress = "${receiveProv}${receiveCity}${receiveCounty}${receiveAddress}"

        senderName = sendName
        senderMobile = sendPhone
        senderAddress = "${sendProv}${sendCity}${sendCounty}${sendAddress}"

        goodsName = this@toPrintJson.goodsName

        remark = memo
        // checked, realName and later paperReturn are fixed values, whatever the response holds.
        checked = 1
        realName = 2
        // The weight is passed on as text with a suffix, so 1.5 becomes "1.5kg".
        weight = "${this@toPrintJson.weight}kg"

        // The amounts of value-added types 18, 2 and 1 go to price, codAmount and arrivalFee. Each
        // is null when the item has no service of that type.
        price = getVasAmountYuan(18)
        codAmount = getVasAmountYuan(2)
        arrivalFee = getVasAmountYuan(1)
        // A freight text that does not parse as a number becomes null.
        deliveryFee = this@toPrintJson.freight.toDoubleOrNull()

        val provSendLow = sendProv + sendCity

        // Every service of the item becomes an AppreciationType. A null vasList leaves the list
        // null at this point.
        appreciationTypes = this@toPrintJson.vasList?.map { ConsoleMiddleware.AppreciationType(it.vasType) }
        // Matching is done on the sender's province and city; a match adds value-added type 16,
        // creating the list when it is null or empty.
        if (matchesVasWhitelist(provSendLow)) {
            appreciationTypes = if (appreciationTypes == null || appreciationTypes?.isEmpty() == true) {
                listOf(ConsoleMiddleware.AppreciationType(16))
            } else {
                // plus builds a new list, so the mapped list is not changed in place.
                appreciationTypes?.plus(ConsoleMiddleware.AppreciationType(16))
            }
        }

        partnerType = this@toPrintJson.resolvePartnerType()

        sendpage = shippingCredentials
        printLogo = ztoLogo // 是否展示logo

        qrCode = "$TRACK_URL_PREFIX${this@toPrintJson.billCode}"

        printChannel = "示例物流"

        // Takes the part after the first dot; a code without a dot throws out of bounds and
        // becomes empty.
        staffCode = try {
            empCode?.split(".")?.get(1) ?: ""
        } catch (e: Exception) {
            ""
        }

        paperReturn = 1
    }

    // With Gson's default settings, null fields such as a missing price are left out of the JSON.
    return Gson().toJson(printWaybill)
}
