/*
 * Converts three query responses (sent express, received express and order details) into one
 * serializable ComplaintWaybillData for the complaint flow. Each converter first writes a derived
 * status code back into a field of the response it is called on, then builds the data object with
 * the description from getBillDes.
 */
package cn.obvatra.zhongtong.module.complaint.model

import cn.obvatra.zhongtong.module.query.model.Canceled
import cn.obvatra.zhongtong.module.query.model.Collected
import cn.obvatra.zhongtong.module.query.model.Empty
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.getBillDes
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.query.model.resp.ReceiverExpressResp
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import java.io.Serializable

/**
 * Changes this response's billStatus as a side effect. If prescriptionStatus is 0, the status text
 * chooses the code: "PendingParts" gives 0, "EnclosedPiece" or "ExpressDelivery" gives 1, and any
 * other text gives -1. Otherwise the code is prescriptionStatus + 1, so 3 gives 4.
 */
fun SendExpressResp.toComplaintWaybillData(): ComplaintWaybillData {
    billStatus = if (prescriptionStatus == 0) {
        when (status) {
            "Canceled" -> -1
            "PendingParts" -> 0
            "EnclosedPiece" -> 1
            "ExpressDelivery" -> 1
            else -> -1
        }
    } else {
        prescriptionStatus + 1
    }
    return ComplaintWaybillData(
        false,
        false,
        orderCode,
        waybillCode,
        senderCity,
        senderName,
        receiverCity,
        receiverName,
        billStatus,
        getBillDes(billStatus),
        createdTime
    )
}

/**
 * The received side has no order code or creation time, so it passes "" and 0L. A
 * prescriptionStatus of 0 becomes Empty.code.
 */
fun ReceiverExpressResp.toComplaintWaybillData(): ComplaintWaybillData {
    billStatus = if (prescriptionStatus == 0) {
        Empty.code
    } else {
        prescriptionStatus + 1
    }
    return ComplaintWaybillData(
        false,
        false,
        "",
        waybillCode,
        senderCity,
        senderName,
        receiveCity,
        receiveName,
        billStatus,
        getBillDes(billStatus),
        0L
    )
}

/**
 * Writes customBillStatus from orderStatus: 1 is Pending, 2 is Collected, 3 or unknown is
 * Canceled. Status 4 uses billStatus + 1, unless billStatus is 0, which gives Canceled. A null
 * createdTime becomes 0L.
 */
fun OrderDetailsResp.toComplaintWaybillData(): ComplaintWaybillData {
    customBillStatus = when (orderStatus) {
        1 -> Pending.code
        2 -> Collected.code
        3 -> Canceled.code
        4 -> {
            if (billStatus == 0) {
                Canceled.code
            } else {
                billStatus + 1
            }
        }
        else -> Canceled.code
    }
    return ComplaintWaybillData(
        isSender,
        isReceiver,
        orderCode.toString(),
        waybillCode, senderCity, senderName, receiverCity, receiverName,
        customBillStatus, getBillDes(customBillStatus),
        createdTime ?: 0L
    )
}

/**
 * The sender and receiver flags are true only when built from OrderDetailsResp. The other two
 * converters pass false for both.
 */
data class ComplaintWaybillData constructor(
    val isSender:Boolean = false,
    val isReceiver:Boolean= false,

    val orderCode: String,
    val waybillCode: String?,
    val senderCity: String?,
    val senderName: String?,
    val receiverCity: String?,
    val receiverName: String?,
    val billStatus: Int,
    val billStatusDes: String,
    val createdTime: Long
):Serializable{
    override fun toString(): String {
        return "ComplaintWaybillData(isSender=$isSender, isReceiver=$isReceiver, orderCode=$orderCode, waybillCode=$waybillCode, senderCity=$senderCity, senderName=$senderName, receiverCity=$receiverCity, receiverName=$receiverName, billStatus=$billStatus, billStatusDes=$billStatusDes, createdTime=$createdTime)"
    }
}
