package cn.obvatra.zhongtong.module.query.model.req

import java.io.Serializable

/**
 *
 * Description: 删除订单请求参数
 *
 */
data class DeleteOrderReq(
    var orderCodes: List<String>
) : Serializable
