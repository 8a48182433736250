/*
 * Lists the accepted ratio codes, each value carrying its own integer code in type, and maps raw
 * integers back to them.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * 1维码的细条码比率
 */
@Keep
enum class BarcodeWidthToNarrowRatio(val type: Int) {
    Ratio0(0),
    Ratio2(2),
    Ratio3(3),
    Ratio4(4),
    Ratio20(20),
    Ratio22(22),
    Ratio23(23),
    Ratio24(24),
    Ratio25(25),
    Ratio26(26),
    Ratio28(28),
    Ratio29(29),
    Ratio30(30);

    companion object {
        /**
         * Only the thirteen listed codes map to themselves; a gap such as 1, 21 or 27 falls back
         * to Ratio25, so fromType(21).type returns 25, not 21.
         */
        fun fromType(type: Int): BarcodeWidthToNarrowRatio {
            return when (type) {
                0 -> Ratio0
                2 -> Ratio2
                3 -> Ratio3
                4 -> Ratio4
                20 -> Ratio20
                22 -> Ratio22
                23 -> Ratio23
                24 -> Ratio24
                25 -> Ratio25
                26 -> Ratio26
                28 -> Ratio28
                29 -> Ratio29
                30 -> Ratio30
                else -> Ratio25
            }
        }
    }
}
