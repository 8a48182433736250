/*
 * Request naming bill codes and a printer; only deskPrinterQrcodeId may be null.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BCloudPrintReq(
    val billCodes: List<String>,
    val printerId: String,
    val printerType: String,
    val deskPrinterQrcodeId: String?
)
