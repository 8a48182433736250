/*
 * Maps an integer scaling code 0, 1 or 2 to its entry; any other code, such as -1 or 3, yields
 * Type0.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class TextScalingType(val type: Int) {
    Type0(0),
    Type1(1),
    Type2(2);

    companion object {
        fun fromType(type: Int): TextScalingType {
            return when (type) {
                0 -> Type0
                1 -> Type1
                2 -> Type2
                else -> Type0
            }
        }
    }
}
