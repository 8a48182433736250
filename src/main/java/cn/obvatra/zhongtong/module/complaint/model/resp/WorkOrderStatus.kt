/*
 * Closed set of progress statuses numbered 0 to 2, so a when over it needs no else branch.
 */
package cn.obvatra.zhongtong.module.complaint.model.resp

sealed class WorkOrderStatus(val status: Int) {

	object CreateProgress : WorkOrderStatus(0)
	object ProcessingProgress : WorkOrderStatus(1)//处理中
	object EndProgress : WorkOrderStatus(2);  //关闭

}
