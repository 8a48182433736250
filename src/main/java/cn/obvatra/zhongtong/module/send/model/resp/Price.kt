/*
 * Holds a shipping price quote for a sender and receiver: total and freight price, first- and
 * additional-weight charges, cod, insurance, coupon, original and arrival-pay prices, plus a
 * parallel set of spring prices.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import cn.obvatra.zhongtong.module.send.model.req.ReceiverInfo
import cn.obvatra.zhongtong.module.send.model.req.SenderInfo
import java.io.Serializable

/**
 * Every field is nullable, so absent values arrive as null and callers must check each one before
 * use.
 */
data class Price(
    val sender: SenderInfo?,
    val receiver: ReceiverInfo?,
    val price: Float?,
    val freightPrice: Float?,
    val firstWeight: Float?,
    val firstWeightPrice: Float?,
    val additionalWeight: Float?,
    val additionalWeightPrice: Float?,
    val additionalWeightTotalPrice: Float?,
    val codPrice: Float?,
    val insPrice: Float?,
    val originalPrice: Float?,
    val originalFreightPrice: Float?,
    val couponPrice: Float?,
    val springPrice: Float?,
    val springAdditionalWeightPrice: Float?,
    val springFirstWeightPrice: Float?,
    val springAdditionalWeightTotalPrice: Float?,
    val additionalTotalWeight: Float?,
    val arrivalPayPrice: Float?
) : Serializable
