package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 * 单个收件人的两小时达报价
 */
data class GetTwoHoursQuotedPriceResponse(
    // 春节附加费
    val springPrice: Double
) : Serializable
