/*
 * Maps integer codes 0 to 9 onto the ten alignment values in declaration order, so each code
 * equals the value's ordinal.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class AlignmentNew {
    None,
    TopStart,
    TopCenter,
    TopEnd,
    CenterStart,
    CenterCenter,
    CenterEnd,
    BottomStart,
    BottomCenter,
    BottomEnd;

    companion object {
        /**
         * Null or unknown codes fall back to TopStart, not None, so only an explicit 0 gives None;
         * for example 10 gives TopStart.
         */
        fun fromType(type: Int?): AlignmentNew {
            return when (type) {
                0 -> None
                1 -> TopStart
                2 -> TopCenter
                3 -> TopEnd
                4 -> CenterStart
                5 -> CenterCenter
                6 -> CenterEnd
                7 -> BottomStart
                8 -> BottomCenter
                9 -> BottomEnd
                else -> TopStart
            }
        }
    }
}
