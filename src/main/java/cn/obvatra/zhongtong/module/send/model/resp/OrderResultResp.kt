package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 *
 * @ClassName OrderResultResp
 * @Description 下单结果
 */
data class OrderResultResp(
        val contactTime: String,
        val endDate: String?,
        val startDate: String?,
        val orderInfos: List<OrderInfo>,
        var expressMan: ExpressManResp?
) : Serializable
