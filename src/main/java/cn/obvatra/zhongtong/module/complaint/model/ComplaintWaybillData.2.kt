package cn.obvatra.zhongtong.module.complaint.model

import java.io.Serializable

/**
 * Both role flags default to false and can both be true; only orderCode is required among the
 * codes, while waybillCode may be null.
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
