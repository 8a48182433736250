package cn.obvatra.zhongtong.module.printe.model.resp

import java.io.Serializable

/**
 * @description 企业打印--获取二维码
 */
data class EnterprisePrintGetQRCodeResp(

    /**
     * 订单总数
     */
    val orderCount: Int,

    /**
     * 打印二维码
     */
    val printBarcode: String

) : Serializable
