/*
 * Holds a text element and keeps several constructor arguments under other names: widthRatio as
 * minFont, heightRatio as maxFont, reverseReverseColor as isColorful, lineBreaking as isIntercept
 * and cutArea as rect. font starts equal to originalFont and may be reassigned, while originalFont
 * keeps the requested size.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * A text element. fontSize is the wanted size; widthRatio and heightRatio bound it when scalingType
 * lets the layout shrink or enlarge the font to fit cutArea. bitmapFontType is the inverse style,
 * textFontType picks the printer's font table, lineBreaking lets a wrapped text taller than
 * cutArea be cut to the rows that fit.
 */
@Keep
class TextModel(
    point: Point,
    var text: String,
    fontSize: TextFontSize,
    widthRatio: TextFontSize,
    heightRatio: TextFontSize,
    scalingType: TextScalingType,
    bold: Boolean,
    inverse: Boolean,
    reverseReverseColor: Boolean,
    lineBreaking: Boolean,
    bitmapFontType: TextInverseType,
    val alignment: Alignment,
    val alignmentNew: AlignmentNew,
    val typesetting: Typesetting,
    val rotationAngle: RotationAngle,
    textFontType: TextFontParseType,
    cutArea: Rect?
) : BaseModel(point) {
    var font: TextFontSize = fontSize
    val originalFont: TextFontSize = fontSize
    val minFont: TextFontSize = widthRatio
    var maxFont: TextFontSize = heightRatio
    val fontScalingType: TextScalingType = scalingType
    val isBold: Boolean = bold
    val isInverse: Boolean = inverse
    val isColorful: Boolean = reverseReverseColor
    val isIntercept: Boolean = lineBreaking
    var textInverseType: TextInverseType = bitmapFontType
    var parseType: TextFontParseType = textFontType
    val rect: Rect? = cutArea
    /**
     * Both start at 0 and are set after construction; TextBitmapRenderer adds lineHeight as extra
     * line spacing and divides letterSpacing by the font size.
     */
    var lineHeight: Int = 0
    var letterSpacing: Int = 0
}
