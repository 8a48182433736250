package cn.obvatra.zhongtong.module.query.model.req

import java.io.Serializable

/**
 *
 * Description: 订单详情/运单信息请求参数
 *
 */
data class OrderBillReq(
    var billCode: String? = null,
    var orderCode: String? = null
) : Serializable
