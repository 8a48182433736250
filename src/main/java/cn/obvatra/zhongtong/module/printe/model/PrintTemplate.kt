package cn.obvatra.zhongtong.module.printe.model

/**
 * @desc 打印类型 1 一联，2 二联，3 三联 4 100*180mm 三联
 **/
data class PrintTemplate(
    val type: Int,
    var ztoLogo: Boolean = false, // 是否启用logo
    var shippingCredentials: Boolean = false, // 是否打印物流凭证
)
