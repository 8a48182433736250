/*
 * Holds one print record as a flat set of mutable, nullable properties that Gson reads from and
 * writes to JSON, matching each property name to a JSON key. Every property starts as null, so a
 * key missing from the JSON leaves its property null rather than giving it a default. The nested
 * AppreciationType list carries integer type codes.
 */
package cn.obvatra.zhongtong.module.printe.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ConsoleMiddleware {
    var allocationCommodityTime: String? = null

    var appreciationTypes: List<AppreciationType>? = null

    var arrivalFee: Double? = null

    var backBillCode: String? = null

    var backFourCode: String? = null

    var backMark: String? = null

    var backPrintBagaddr: String? = null

    var backStaffCode: String? = null

    var billCode: String? = null

    var billCodeText: String? = null

    var boxCode: String? = null

    var checked: Int? = null

    var codAmount: Double? = null

    var customServiceTelephone: String? = null

    var deliveryFee: Double? = null

    var fourCode: String? = null

    var goodsName: String? = null

    /**
     * The annotation fixes the JSON key as isPaperReturn, although the Kotlin property name drops
     * the "is" prefix.
     */
    @SerializedName("isPaperReturn")
    var paperReturn: Int? = null

    /**
     * The same mapping applies here: the JSON key isSendpage fills the property sendpage.
     */
    @SerializedName("isSendpage")
    var sendpage: Int? = null

    var mark: String? = null

    var merchantName: String? = null

    var orderCode: String? = null

    var partnerType: String? = null

    var price: Double? = null

    var printBagaddr: String? = null

    var printChannel: String? = null

    var printDate: String? = null

    var printLogo: Int? = null

    var printTime: String? = null

    var qrCode: String? = null

    var realName: Int? = null

    var receiverAddress: String? = null

    var receiverMobile: String? = null

    var receiverName: String? = null

    var remark: String? = null

    var sendCommodityCode: String? = null

    var senderAddress: String? = null

    var senderMobile: String? = null

    var senderName: String? = null

    var shopTag: String? = null

    var staffCode: String? = null

    var storeBelongToSite: String? = null

    var storeName: String? = null

    var takingEmpCode: String? = null

    var unionAttachInfo: String? = null

    var weight: String? = null

    /**
     * This class is kept as well, because Gson builds each element of appreciationTypes by
     * reflection.
     */
    @Keep
    data class AppreciationType(
        var type: Int
    )
}
