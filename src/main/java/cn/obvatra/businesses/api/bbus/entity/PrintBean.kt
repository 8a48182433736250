/*
 * Holds the data for one print job as an immutable value: goods type and weight, sender and
 * receiver contacts and address parts, bill and bag codes, print status and time, a group of
 * fields prefixed with back, and an optional list of nested Vas entries.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class PrintBean(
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
    val backFourCode: String?,
    val backStaffCode: String?,
    val backPrintBagaddr: String?,
    val backMark: String?,
    val backBillCode: String?,
    val vasInfos: List<Vas>?,
) {
    /**
     * Also kept from shrinking. Each entry holds a type, a type name and an amount, all as
     * nullable strings.
     */
    @Keep
    data class Vas(
        val valueType: String?,
        val valueTypeName: String?,
        val vasAmount: String?,
    )
}
