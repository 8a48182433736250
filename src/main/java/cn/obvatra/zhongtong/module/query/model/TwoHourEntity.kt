package cn.obvatra.zhongtong.module.query.model

/**
 * 两小时凭证码
 */
data class TwoHourEntity(
    var code:String?,
    var name:String = "",
    var phone:String = "",
    val qrCodeImg: String? = null,
    var show:Boolean = false
)
