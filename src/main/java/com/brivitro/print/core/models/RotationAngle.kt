/*
 * Maps codes 0 to 3 onto the four rotation values in declaration order; null or any other code
 * yields RotationAngle0, the same as 0.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class RotationAngle {
    RotationAngle0,
    RotationAngle90,
    RotationAngle180,
    RotationAngle270;

    companion object {
        fun fromType(type: Int?): RotationAngle {
            return when (type) {
                0 -> RotationAngle0
                1 -> RotationAngle90
                2 -> RotationAngle180
                3 -> RotationAngle270
                else -> RotationAngle0
            }
        }
    }
}
