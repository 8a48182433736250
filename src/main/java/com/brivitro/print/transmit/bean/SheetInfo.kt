/*
 * Holds one sheet's page size, data size, device info and current interval, and derives a
 * per-sheet interval from them. Most branches scale currentIntervals by pageHeight/130 and round.
 * Some manufacturers and models instead keep currentIntervals or choose fixed values from a
 * dataSize threshold.
 */
package com.brivitro.print.transmit.bean

import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.transmit.PrintsConfigManager
import kotlin.math.roundToLong

data class SheetInfo(
    val pageWidth: Int,
    val pageHeight: Int,
    val dataSize: Int,
    val deviceInfo: DeviceInfo,
    val currentIntervals: Long
) {
    /**
     * The scaled form is round(pageHeight * currentIntervals / 130), computed in Long before the
     * Double division. For example, pageHeight 65 with currentIntervals 1000 gives 500, and
     * pageHeight 200 gives 1538 (from 1538.46).
     */
    fun computeInterval(): Long {
        return when {
            // Pages shorter than 130 always shrink proportionally, except Qr368, which returns
            // 2400 above dataSize 20480 and otherwise minInterval.
            pageHeight < 130 -> when {
                // Qr368 特别处理
                deviceInfo.model == PrinterModel.Qr368 -> {
                    // data 超过 20k 给2400 ,否则用最小间隔
                    (if (dataSize > 20480) 2400L else PrintsConfigManager.minInterval)
                }
                else -> ((pageHeight * currentIntervals).toDouble() / 130).roundToLong()
            }
            else -> when (deviceInfo.manufacturer) {
                // Among Zto devices only Zto588 is scaled, and other Zto models keep
                // currentIntervals.
                PrinterManufacturer.Zto -> when (deviceInfo.model) {
                    PrinterModel.Zto588 -> ((pageHeight * currentIntervals).toDouble() / 130)
                        .roundToLong()
                    else -> currentIntervals
                }
                PrinterManufacturer.Qr -> when (deviceInfo.model) {
                    // Qr368 applies the 20480 threshold only when currentIntervals equals
                    // DEFAULT_INTERVAL, and any other value is returned unchanged.
                    PrinterModel.Qr368 -> when (currentIntervals) {
                        // Qr368 特别处理
                        // 在这里 20k 以上给3100 ,否则用最小间隔
                        PrintsConfigManager.DEFAULT_INTERVAL -> (if (dataSize > 20480) 3100L else PrintsConfigManager.minInterval)
                        else -> currentIntervals
                    }
                    else -> ((pageHeight * currentIntervals).toDouble() / 130).roundToLong()
                }
                PrinterManufacturer.Jlp, PrinterManufacturer.Elp, PrinterManufacturer.MobilePrinter -> {
                    // 此处默认就用最接近理论值的时间,即 currentIntervals 的值
                    currentIntervals
                }
                else -> ((pageHeight * currentIntervals).toDouble() / 130).roundToLong()
            }
        }
    }
}
