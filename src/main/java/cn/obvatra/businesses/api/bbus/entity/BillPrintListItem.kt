/*
 * Holds one bill print list entry: sender and receiver details, bill and print codes, and its
 * value-added services. Only selected and open are var, so they can change after creation while
 * every other field stays fixed; data class equality includes them, so entries differing only in
 * those flags are unequal.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

/**
 * @des 小票列表项
 */
@Keep
data class BillPrintListItem(
    var selected: Boolean = false,
    var open: Boolean = false,
    val goodsType: String?,
    val weight: Float?,
    val billStatus: String?,
    val orderMark: String?,
    val receiveAddress: String?,
    val receiveDistrict: String?,
    val receiveCity: String?,
    val receiveProv: String?,
    val receiveMobile: String?,
    val receiveName: String?,
    val sendAddress: String?,
    val sendDistrict: String?,
    val sendCity: String?,
    val sendProv: String?,
    val sendMobile: String?,
    val sendName: String?,
    val orderCreateDate: Long = 0,
    val billCode: String?,
    val bagAddr: String?,
    val mark: String?,
    val printDateTime: String?,
    val printStatus: String?,
    val backFourCode: String?, //省市区代码
    val backStaffCode: String?, //发件网点代码
    val backPrintBagaddr: String?, //大字，001-02-03
    val backMark: String?, //中间数字，795
    val backBillCode: String?, //底部条码
    val vasInfos: List<Vas>?
){
    /**
     * Kept from shrinking like the outer class; each entry pairs a service type with its name and
     * amount, all nullable.
     */
    @Keep
    data class Vas(
        val valueType: String?, //REQUIRE_RECEIPT(金额), PRICE_INSURANCE(金额)
        val valueTypeName: String?, //回单服务(金额), 价格保险（金额)
        val valueAmount: String? //金额
    )
}
