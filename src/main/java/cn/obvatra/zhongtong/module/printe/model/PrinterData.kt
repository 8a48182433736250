package cn.obvatra.zhongtong.module.printe.model

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names survive for serialization.
 */
@Keep
data class PrinterData(
    val id: String,
    val printerType: Int,
    val printerId: String,
    val printerName: String,
    val printerCustomName: String?,
    val deskPrinterQrcodeId: String?,
)
