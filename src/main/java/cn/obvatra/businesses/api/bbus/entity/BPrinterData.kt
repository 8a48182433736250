/*
 * Wraps a printer list that may be null, so callers must check it.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep
import cn.obvatra.zhongtong.module.printe.model.PrinterData

@Keep
data class BPrinterData(val data: List<PrinterData>?)
