/*
 * Maps a printer's advertised name to a manufacturer and derives per-manufacturer print tuning
 * from it: whether image slicing is supported, and the vertical image offsets. The offset
 * functions also take a PrinterModel because Qr results differ for Qr368. No member holds state.
 */
package com.brivitro.print.core.printer.device

/** 通过名称转换成制造商 */
fun String.manufacturerByName(): PrinterManufacturer {
    // Prefixes are tested in order and the test is case-sensitive, so the first match wins. An
    // empty or unmatched name gives Unknown, and several different prefixes map to Zto.
    return when {
        startsWith("XT") -> PrinterManufacturer.Zto
        startsWith("ZTO") -> PrinterManufacturer.Zto
        startsWith("F01_") -> PrinterManufacturer.Zto
        startsWith("CC3") -> PrinterManufacturer.Zto
        startsWith("CS3") -> PrinterManufacturer.Zto
        startsWith("JLP") -> PrinterManufacturer.Jlp
        startsWith("HM-") -> PrinterManufacturer.Hm
        startsWith("QR") -> PrinterManufacturer.Qr
        startsWith("KM") -> PrinterManufacturer.Km
        startsWith("ELP") -> PrinterManufacturer.Elp
        startsWith("MobilePrinter") -> PrinterManufacturer.MobilePrinter
        startsWith("P80AL") -> PrinterManufacturer.P80
        startsWith("CP80A") -> PrinterManufacturer.P80
        startsWith("L3") -> PrinterManufacturer.L3
        startsWith("_AY") -> PrinterManufacturer.Ay
        else -> PrinterManufacturer.Unknown
    }
}

/** 是否支持图片分片 */
val PrinterManufacturer.parseImageSlice: Boolean
    get() = when (this) {
        // Only Hm and L3 report false; every other manufacturer, Unknown included, reports true.
        PrinterManufacturer.Hm -> false
        PrinterManufacturer.L3 -> false
        else -> true
    }

/** 图片Y轴偏移 */
fun PrinterManufacturer.parseOffsetY(pageHeight: Int, printerModel: PrinterModel): Int {
    // Pages under 800 count as short: Hm gives 24 for height 600 but 36 for height 800.
    val shortPage = pageHeight < 800
    return when (this) {
        PrinterManufacturer.Qr -> if (printerModel == PrinterModel.Qr368) {
            if (shortPage) 16 else 8
        } else {
            if (shortPage) 16 else 28
        }
        PrinterManufacturer.Km -> 8
        PrinterManufacturer.Hm -> if (shortPage) 24 else 36
        PrinterManufacturer.Elp -> 12
        PrinterManufacturer.P80 -> if (shortPage) 24 else 32
        PrinterManufacturer.Jlp -> if (shortPage) 24 else 32
        PrinterManufacturer.L3 -> 28
        PrinterManufacturer.Zto -> 24
        PrinterManufacturer.Ay -> 28
        else -> 0
    }
}

/** 图片Y轴偏移偏移大小 默认等于0 */
fun PrinterManufacturer.parseTopY(printerModel: PrinterModel): Int {
    return when (this) {
        // Only a Qr printer that isn't Qr368 gets 12; every other case gets 0.
        PrinterManufacturer.Qr -> {
            if (printerModel == PrinterModel.Qr368) {
                0
            } else {
                12
            }
        }
        else -> 0
    }
}
