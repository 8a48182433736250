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


/**
 * Only printerType 1 counts as bluetooth; every other value is treated as cloud.
 */
val PrinterData.isBluetooth: Boolean get() = printerType == 1

// Prefix marks bluetooth or cloud printer; bluetooth printers also show the last 4 chars of their MAC
val PrinterData.showName: String get() = (if (isBluetooth) "蓝" else "云") + "-" + (printerCustomName.takeIf { it.isNullOrEmpty().not() } ?: printerName) + if (
        isBluetooth
    )
        "(" + printerId.replace(
            ":",
            ""
        ).takeLast(4) + ")"
    else ""
