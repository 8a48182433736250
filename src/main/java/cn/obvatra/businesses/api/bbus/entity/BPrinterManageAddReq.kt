/*
 * Describes a printer to add: only type, id and name are required, while defaults mark it as the
 * default printer with an empty custom name and no desk QR code id.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BPrinterManageAddReq constructor(
        val printerType: Int, // 1小票打印机 2标签打印机
        val printerId: String,
        val printerName: String,
        val printerCustomName: String = "",
        val isDefault: Boolean = true,
        val channelType: Int = 3, // 渠道，XIAOPIAO(1, "小票标签共享"),FANGDAN(2, "方单标签共享"),XIAOPIAO_DIF(3, "小票标签独立"),FANGDAN_DIF(4, "方单标签独立");
        val deskPrinterQrcodeId: String? = null
)
