/*
 * Maps integer codes 0 to 3 onto the four alignment values in declaration order; null or any other
 * code yields None, the same as 0.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class Alignment {
    None,
    Left,
    Center,
    Right;


    companion object {
        fun fromType(type: Int?): Alignment {
            return when (type) {
                0 -> None
                1 -> Left
                2 -> Center
                3 -> Right
                else -> None
            }
        }
    }
}
