/*
 * Premium calculation request for an integer insurance amount; type defaults to 1.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class CalculatePremiumsRequest(
    val insuranceAmount: Int,
    val type: Int = 1
)
