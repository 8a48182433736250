/*
 * Request body that carries just the code of one work order.
 */
package cn.obvatra.zhongtong.module.complaint.model.req

data class WorkOrderReq(

	val workOrderCode: String

)
