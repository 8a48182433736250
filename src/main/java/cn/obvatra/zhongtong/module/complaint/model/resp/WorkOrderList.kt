/*
 * Holds one row of a work order list, whose numeric status WorkOrderListKt turns into a display
 * label.
 */
package cn.obvatra.zhongtong.module.complaint.model.resp

data class WorkOrderList(
    val workOrderCode: String,
    val orderCode: String?,
    val billCode: String?,

    val workOrderType: String,
    val workOrderReason: String,
    val workOrderReasonName: String,
    val workOrderTypeName: String,

    val workOrderStatus: Int,
    val createTime: Long,
    val version: Int
)
