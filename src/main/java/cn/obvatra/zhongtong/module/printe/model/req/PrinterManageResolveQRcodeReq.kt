package cn.obvatra.zhongtong.module.printe.model.req

/**
 * 扫描2维码解析二维码req
 */
data class PrinterManageResolveQRcodeReq(
    val qRCodeUrl: String,
    val channelType: Int = 3
)
