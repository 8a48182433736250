/*
 * Holds one label's size in dots and its element models; both typefaces start null and are
 * assigned after construction.
 */
package com.brivitro.print.core.models

import android.graphics.Typeface
import androidx.annotation.Keep

/**
 * One label: page size in dots and its element models; the typefaces are the sheet's own fonts.
 */
@Keep
class SheetModel(
    val pageWidth: Int,
    val pageHeight: Int,
    val printDataArr: List<BaseModel>
) {
    var fontTypeface: Typeface? = null
    var boldFontTypeface: Typeface? = null
}
