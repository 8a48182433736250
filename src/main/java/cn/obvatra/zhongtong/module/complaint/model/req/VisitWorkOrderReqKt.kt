@file:JvmName("VisitWorkOrderReqKt")

package cn.obvatra.zhongtong.module.complaint.model.req

/**
 * <p>
 * DESCRIPTION 不满意
 */
fun badVisitWorkOrderReq(workOrderCode: String, remark: String) =
        VisitWorkOrderReq(workOrderCode, "2", remark)

/**
 * <p>
 * DESCRIPTION 满意
 */
fun goodVisitWorkOrderReq(workOrderCode: String) =
        VisitWorkOrderReq(workOrderCode, "1")
