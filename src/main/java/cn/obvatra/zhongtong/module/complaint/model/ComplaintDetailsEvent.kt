/*
 * Carries a work order number, with optional waybill and order numbers, as a Serializable value.
 */
package cn.obvatra.zhongtong.module.complaint.model

import java.io.Serializable

data class ComplaintDetailsEvent constructor(
    /**
     * 工单号
     */
    val workOrderCode:String,
    /**
     * 运单号
     */
    val billCode:String?,
    /**
     * 订单号
     */
    val orderCode:String?
):Serializable{
    /**
     * Lists all three numbers; missing ones print as null.
     */
    override fun toString(): String {
        return "ComplaintDetailsEvent(workOrderCode=$workOrderCode, billCode=$billCode, orderCode=$orderCode)"
    }
}
