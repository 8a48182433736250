package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 * 下单结果中的单个订单
 */
data class OrderInfo(
    // 订单号
    val orderCode: String?,
    // 寄件码（二维码内容）
    val qrCode: String?,
    // 寄件验证码
    val verifyCode: String?,
    // 寄件码图片
    val qrCodeImg: String?,
    val senderName: String,
    val senderCity: String?,
    val receiverName: String?,
    val receiverCity: String?
) : Serializable
