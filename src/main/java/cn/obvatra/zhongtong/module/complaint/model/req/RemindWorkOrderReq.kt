/*
 * Names the work order to remind about; leaving out the remark sends null.
 */
package cn.obvatra.zhongtong.module.complaint.model.req

data class RemindWorkOrderReq(
    val workOrderCode: String,
    val remark: String? = null
)
