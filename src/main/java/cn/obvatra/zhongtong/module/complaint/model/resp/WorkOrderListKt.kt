/*
 * Maps a work order list row's numeric status to a Chinese display label.
 */
@file:JvmName("WorkOrderListKt")

package cn.obvatra.zhongtong.module.complaint.model.resp

/**
 * Any status other than the three known ones falls to an empty string rather than an error, so
 * callers get a blank label.
 */
fun WorkOrderList.getWorkOrderStatusDes(): String {
    return when (workOrderStatus) {
        WorkOrderStatus.CreateProgress.status -> "已提交"
        WorkOrderStatus.ProcessingProgress.status -> "处理中"
        WorkOrderStatus.EndProgress.status -> "已结束"
        else -> ""
    }
}
