/*
 * One progress entry of a work order: its remind flags, a status code, a creation time and a
 * description.
 */
package cn.obvatra.zhongtong.module.complaint.model.resp

data class WorkOrderProgress(

	val allowRemind: Boolean,

	val showRemind: Boolean,

	val workOrderStatus: Int,

	val createTime: Long,

	val description: String
)
