/*
 * Carries order codes and the target printer for cloud printing.
 */
package cn.obvatra.zhongtong.module.printe.model.req

data class CloudPrintReq(
    val orderCodes: List<String>,
    val printerId: String,
    val printerType: String,
    val deskPrinterQrcodeId: String?
)
