/*
 * Gives extension lookups that each pull one progress entry of a given status out of a WorkOrder;
 * JvmName sets the Java class name.
 */
@file:JvmName("WorkOrderKt")

package cn.obvatra.zhongtong.module.complaint.model.resp

/**
 * Only the first match is returned, so later entries with the same status are ignored; the result
 * is null when progress is null, empty or lacks that status.
 */
fun WorkOrder.getCreateProgress(): WorkOrderProgress? {
    return progress?.firstOrNull { it.workOrderStatus == WorkOrderStatus.CreateProgress.status }
}

/**
 * Follows the same first-match rule, for the processing status.
 */
fun WorkOrder.getProcessingProgress(): WorkOrderProgress? {
    return progress?.firstOrNull { it.workOrderStatus == WorkOrderStatus.ProcessingProgress.status }
}

/**
 * Follows the same first-match rule, for the end status.
 */
fun WorkOrder.getEndProgress(): WorkOrderProgress? {
    return progress?.firstOrNull { it.workOrderStatus == WorkOrderStatus.EndProgress.status }
}
