/*
 * Resolves a PrinterModel from a device name and maps each model to its printing behaviour:
 * whether images may be split, the image type, the text inverse type and the font parser. The name
 * is resolved first, and the resulting model is then the receiver of the four getters. Every
 * getter except parseFontType falls back to a default through else.
 */
package com.brivitro.print.core.printer.device

import com.brivitro.print.core.models.ImageType
import com.brivitro.print.core.models.TextFontParseType
import com.brivitro.print.core.models.TextInverseType

/** 通过名称解析品牌打印机 */
fun String.modelByName(): PrinterModel {
    // The first matching prefix wins and the test is case-sensitive. Several models accept both
    // hyphenated and unhyphenated spellings, and an unmatched or empty name gives Unknown.
    return when {
        startsWith("CC3") -> PrinterModel.Cc3
        startsWith("XT423") -> PrinterModel.Xt423
        startsWith("ZTO588") -> PrinterModel.Zto588
        startsWith("ZTO688") -> PrinterModel.Zto688
        startsWith("JQ352") -> PrinterModel.Jq352
        startsWith("QR380A") -> PrinterModel.Qr380a
        startsWith("QR-380A") -> PrinterModel.Qr380a
        startsWith("QR380B") -> PrinterModel.Qr380b
        startsWith("QR-380B") -> PrinterModel.Qr380b
        startsWith("QR-386A") -> PrinterModel.Qr386a
        startsWith("QR-368") -> PrinterModel.Qr368
        startsWith("HM-A320") -> PrinterModel.HmA320
        // HM-A300S must stay above HM-A300, because a name starting HM-A300S also starts with
        // HM-A300 and would otherwise resolve to HmA300.
        startsWith("HM-A300S") -> PrinterModel.HmA300s
        startsWith("HM-A300") -> PrinterModel.HmA300
        startsWith("HM-A310") -> PrinterModel.HmA310
        startsWith("KM-300S") -> PrinterModel.Km300s
        startsWith("KM-360") -> PrinterModel.Km360
        startsWith("ELP333") -> PrinterModel.Elp333
        startsWith("MobilePrinter-5E6C") -> PrinterModel.MobilePrinter5e6c
        startsWith("P80AL") -> PrinterModel.P80al
        startsWith("CP80A") -> PrinterModel.Cp80a
        startsWith("L31") -> PrinterModel.L31
        startsWith("L36") -> PrinterModel.L36
        // Both the underscore-prefixed and plain spellings resolve to AyP30.
        startsWith("_AY-P30") -> PrinterModel.AyP30
        startsWith("AY-P30") -> PrinterModel.AyP30
        else -> PrinterModel.Unknown
    }
}

/** 当前的打印机是否支持拆分图片打印 */
val PrinterModel.parseImageSplit: Boolean
    get() {
        return when (this) {
            // Only HmA300s reports false; every other model, Unknown included, may split images.
            PrinterModel.HmA300s -> false
            else -> {
                true
            }
        }
    }

/**
 * 获取打印机的图片类型
 * @receiver PrinterModel
 * @return ImageType
 */
val PrinterModel.parseImageType: ImageType
    get() {
        // Six models use EG; all others, including Unknown, use CG.
        return when (this) {
            PrinterModel.Qr380a -> ImageType.EG
            PrinterModel.Qr380b -> ImageType.EG
            PrinterModel.Qr368 -> ImageType.EG
            PrinterModel.Qr386a -> ImageType.EG
            PrinterModel.Zto588 -> ImageType.EG
            PrinterModel.Xt423 -> ImageType.EG
            else -> ImageType.CG
        }
    }

/**
 * 获取打印机反转类型
 * @receiver PrinterModel
 * @return TextInverseType
 */
val PrinterModel.parseInverseType: TextInverseType
    get() {
        // Only Qr380a, Qr380b and Qr368 use Type2; Qr386a and every other model use Type1.
        return when (this) {
            PrinterModel.Qr380a -> TextInverseType.Type2
            PrinterModel.Qr380b -> TextInverseType.Type2
            PrinterModel.Qr368 -> TextInverseType.Type2
            else -> TextInverseType.Type1
        }
    }

/**
 * 获取打印机字体解析器
 * @receiver PrinterModel
 * @return TextFontParseType
 */
val PrinterModel.parseFontType: TextFontParseType
    get() {
        // This when lists every model and has no else branch, so adding a new PrinterModel object
        // fails to compile here until it is given a font type.
        return when (this) {
            PrinterModel.Unknown -> TextFontParseType.Type1
            PrinterModel.Km300s -> TextFontParseType.Type4
            PrinterModel.Km360 -> TextFontParseType.Type3
            PrinterModel.HmA300s -> TextFontParseType.Type4
            PrinterModel.HmA310 -> TextFontParseType.Type4
            PrinterModel.HmA300 -> TextFontParseType.Type4
            PrinterModel.HmA320 -> TextFontParseType.Type4
            PrinterModel.L31 -> TextFontParseType.Type7
            PrinterModel.L36 -> TextFontParseType.Type7
            PrinterModel.Jq352 -> TextFontParseType.Type1
            PrinterModel.Qr380a -> TextFontParseType.Type6
            PrinterModel.Qr380b -> TextFontParseType.Type6
            PrinterModel.Qr368 -> TextFontParseType.Type6
            // Qr386a uses Type3, unlike the other Qr models, which use Type6.
            PrinterModel.Qr386a -> TextFontParseType.Type3
            PrinterModel.Elp333 -> TextFontParseType.Type5
            PrinterModel.Cc3 -> TextFontParseType.Type1
            PrinterModel.Zto588 -> TextFontParseType.Type1
            PrinterModel.Zto688 -> TextFontParseType.Type2
            PrinterModel.Xt423 -> TextFontParseType.Type1
            PrinterModel.P80al -> TextFontParseType.Type3
            PrinterModel.Cp80a -> TextFontParseType.Type3
            PrinterModel.AyP30 -> TextFontParseType.Type6
            PrinterModel.MobilePrinter5e6c -> TextFontParseType.Type1
        }
    }
