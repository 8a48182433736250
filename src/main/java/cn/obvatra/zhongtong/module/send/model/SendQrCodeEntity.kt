/*
 * Carries QR code send details; every field except name may be null, and it is Serializable.
 */
package cn.obvatra.zhongtong.module.send.model

import java.io.Serializable

data class SendQrCodeEntity(
    val qrCode: String?,
    val name: String,
    val qrCodeImg: String?,
    val verifyCode: String?,
    val senderCity: String?,
    val receiver: String?,
    val receiverCity: String?
) : Serializable
