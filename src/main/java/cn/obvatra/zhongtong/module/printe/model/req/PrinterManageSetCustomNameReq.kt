package cn.obvatra.zhongtong.module.printe.model.req

/**
 * 设置自定义打印机名称
 */
data class PrinterManageSetCustomNameReq(
    val id: String,
    val printerCustomName: String
)
