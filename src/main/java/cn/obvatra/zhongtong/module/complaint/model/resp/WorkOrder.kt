/*
 * Holds one work order response, with its codes, reason and type, contact details and an optional
 * progress list that the WorkOrderKt extensions search by status.
 */
package cn.obvatra.zhongtong.module.complaint.model.resp

/**
 * Bill code, order code, handle site mobile and progress may be null; a null progress makes every
 * progress lookup return null.
 */
data class WorkOrder(
    val workOrderCode: String,
    val billCode: String?,
    val orderCode: String?,

    val workOrderReason: String,
    val workOrderType: String,
    val workOrderReasonName: String,
    val workOrderTypeName: String,

    val remark: String,
    val contactName: String,
    val contactMobile: String,

    val handleSiteMobile: String?,
    val progress: List<WorkOrderProgress>?,
    val returnVisitResult: Int,
    val allowReturnVisitResult: Boolean
)
