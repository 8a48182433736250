/*
 * Bundles extra sheet settings: a charset defaulting to GBK, optional regular and bold typefaces,
 * an alignment code, and offset and wrap values.
 */
package com.brivitro.print.core.models

import android.graphics.Typeface

import java.nio.charset.Charset

data class SheetExtrasModel(
    val charset: Charset = Charset.forName("GBK"),
    var fontTypeface: Typeface? = null,
    var boldFontTypeface: Typeface? = null,
    var alignType: Int = 0,
    var adjustWidthWhenAlignLeftAndLessBaseWidth: Boolean = false
) {
    /**
     * Declared in the class body rather than the constructor, so offsetX, offsetY and wrapText are
     * left out of equals, hashCode, copy and toString.
     */
    var offsetX: Int = 0
    var offsetY: Int = 0
    var wrapText: Boolean = false

    companion object {
        const val ALIGN_LEFT = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_RIGHT = 2
    }
}
