package cn.obvatra.zhongtong.module.query.model.req

import java.io.Serializable

/**
 *
 * Description: 取消订单请求参数
 *
 */
data class CancelOrderReq(
    var orderCodes: List<String>,
    var reason: String
) : Serializable
