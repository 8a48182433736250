/*
 * Request body that carries just the id of one work order.
 */
package cn.obvatra.zhongtong.module.complaint.model.req

data class OldWorkOrderReq(
    // 工单ID
    val id: String
)
