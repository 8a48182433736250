/*
 * Carries a required QR code string and a source number that defaults to 2.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class ExpressmanBindRequest(
    /**
     * 二维码信息
     */
    val qrCode: String,

    /**
     * 来源，默认为 2
     */
    val source: Int = 2
)
