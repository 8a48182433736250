package cn.obvatra.zhongtong.module.printe.model.req

/**
 * 设置默认打印机
 */
data class PrinterManageSetDefaultReq(val id: String, val printerId: String, val isDefault: Boolean = true)
