package com.brivitro.print.transmit.bean

import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.printer.device.DeviceInfo

/**
 * [pageWidth]  打印页宽度
 * [pageHeight] 打印页高度
 */
data class TextToImageBean(
    val pageWidth: Int,
    val pageHeight: Int,
    val text: String,
    val font: TextFontSize,
    val charsetName: String,
    val deviceInfo: DeviceInfo
)
