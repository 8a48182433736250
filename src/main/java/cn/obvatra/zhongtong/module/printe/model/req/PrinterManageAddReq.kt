/*
 * Describes a printer to add; only its type, ID and name have no defaults.
 */
package cn.obvatra.zhongtong.module.printe.model.req

data class PrinterManageAddReq(
    val printerType: Int,
    val printerId: String,
    val printerName: String,
    val printerCustomName: String = "",
    val isDefault: Boolean = true,
    val channelType: Int = 3,
    val deskPrinterQrcodeId: String? = null,
)
