/*
 * Closed set of printer makers, each a singleton; Unknown covers names that match no known prefix.
 */
package com.brivitro.print.core.printer.device

/** 打印机制造商 */
sealed class PrinterManufacturer {
    object Zto : PrinterManufacturer()
    object Jlp : PrinterManufacturer()
    object Qr : PrinterManufacturer()
    object Elp : PrinterManufacturer()
    object Hm : PrinterManufacturer()
    object Km : PrinterManufacturer()
    object L3 : PrinterManufacturer()
    object P80 : PrinterManufacturer()
    object Ay : PrinterManufacturer()
    object MobilePrinter : PrinterManufacturer()
    object Unknown : PrinterManufacturer()
}
