/*
 * Holds price results: two display strings, charging weight, first and added price, and two
 * nullable hour values.
 */
package cn.obvatra.zhongtong.common.model.resp

data class PriceAndHourResp (
    val priceDisplay: String,
    val hour: Double?,
    val displayPrice: String,
    val chargingWeight: Double,
    val addPrice: Double,
    val firstPrice: Double,
    val displayHour: Double?
    )
