/*
 * Holds a flat set of mutable, nullable values, mostly strings plus a few Int fields and a list of
 * appreciation types. Every property starts as null, so readers must handle any field being
 * absent.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
class BConsoleMiddleware {
    var weight:String? = null
    var billCode:String? = null
    var storeBelongToSite:String? = null
    var printTime:String? = null
    var orderCode:String? = null
    var merchantName:String? = null
    var senderAddress:String? = null
    var senderName:String? = null
    var senderMobile:String? = null
    var receiverAddress:String? = null
    var receiverName:String? = null
    var receiverMobile:String? = null
    var remark:String? = null
    var printDate:String? = null
    var goodsName:String? = null
    var mark:String? = null
    var partnerType:String? = null
    var price:String? = null
    var codAmount:String? = null
    var allocationCommodityTime:String? = null
    var staffCode:String? = null
    var backPrintBagaddr:String? = null
    var backMark:String? = null
    var backBillCode:String? = null
    var shopTag:String? = null
    var backFourCode:String? = null
    var customServiceTelephone:String? = null
    var deliveryFee:String? = null
    var arrivalFee:String? = null
    /**
     * The Int? properties stay null until set, so a missing value stays distinct from zero.
     */
    var checked:Int? = null
    var unionAttachInfo:String? = null
    var sendCommodityCode:String? = null
    var storeName:String? = null
    var takingEmpCode:String? = null
    var fourCode:String? = null
    var printBagaddr:String? = null
    var isSendpage:Int? = null
    var isPaperReturn:Int? = null
    var realName:Int? = null
    var printLogo:Int? = null
    var backStaffCode:String? = null
    var printChannel:String? = null
    var billCodeText:String? = null
    var qrCode:String? = null
    var boxCode:String? = null

    /**
     * As a data class, each entry gets value-based equals, hashCode and toString, and type accepts
     * any Int.
     */
    @Keep
    data class AppreciationType(var type:Int)
    var appreciationTypes:List<AppreciationType>? = null
}
