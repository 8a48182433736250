/*
 * Closed set of supported printer models as singletons, filled from device names by modelByName
 * and used to choose image type, text inversion and font parsing. Unknown stands for any unmatched
 * name.
 */
package com.brivitro.print.core.printer.device

/** 打印机品牌型号 */
sealed class PrinterModel {
    object AyP30 : PrinterModel()
    object Cc3 : PrinterModel()
    object Xt423 : PrinterModel()
    object Km300s : PrinterModel()
    object Km360 : PrinterModel()
    object HmA300s : PrinterModel()
    object HmA310 : PrinterModel()
    object HmA320 : PrinterModel()
    object HmA300 : PrinterModel()
    object Jq352 : PrinterModel()
    object L31 : PrinterModel()
    object L36 : PrinterModel()
    object Qr380a : PrinterModel()
    object Qr380b : PrinterModel()
    object Qr368 : PrinterModel()
    object Qr386a : PrinterModel()
    object Elp333 : PrinterModel()
    object Zto588 : PrinterModel()
    object Zto688 : PrinterModel()
    object P80al : PrinterModel()
    object Cp80a : PrinterModel()
    object MobilePrinter5e6c : PrinterModel()
    object Unknown : PrinterModel()
}
