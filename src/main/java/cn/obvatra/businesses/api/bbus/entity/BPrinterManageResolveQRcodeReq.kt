/*
 * Request body for resolving a printer QR code URL.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BPrinterManageResolveQRcodeReq (val qRCodeurl: String, val channelType: Int = 3)
