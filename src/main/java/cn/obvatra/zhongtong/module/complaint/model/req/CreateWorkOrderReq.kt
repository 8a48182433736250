/*
 * Holds the fields for creating a work order, plus a shared blank instance to start from.
 */
package cn.obvatra.zhongtong.module.complaint.model.req

/**
 * Both codes are null and every other field is an empty string.
 */
val emptyCreateWorkOrderReq = CreateWorkOrderReq(null, null, "", "", "", "", "")

data class CreateWorkOrderReq(
    val billCode: String?,
    val orderCode: String?,
    val workOrderType: String,
    val workOrderReason: String,
    val remark: String,
    val contactName: String,
    val contactMobile: String
)
