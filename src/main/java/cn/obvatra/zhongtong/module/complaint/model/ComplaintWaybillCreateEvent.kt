/*
 * Wraps waybill data for a complaint together with an origin flag taken from the FROM_ constants.
 */
package cn.obvatra.zhongtong.module.complaint.model

import java.io.Serializable

const val FROM_NULL = 0
const val FROM_SEND = 1
const val FROM_RECEIVER = 2

data class ComplaintWaybillCreateEvent constructor(
    val complaintWaybillData: ComplaintWaybillData,
    val from: Int = 0
):Serializable {
    override fun toString(): String {
        return "ComplaintWaybillCreateEvent(complaintWaybillData=$complaintWaybillData, from=$from)"
    }
}
