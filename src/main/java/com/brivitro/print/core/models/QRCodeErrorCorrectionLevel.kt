/*
 * Maps codes 0 to 3 onto the four error-correction levels in declaration order; any other code
 * falls back to Middle, the same as code 1.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class QRCodeErrorCorrectionLevel {
    Low,
    Middle,
    HighReliability,
    High;

    companion object {
        fun fromType(type: Int): QRCodeErrorCorrectionLevel {
            return when (type) {
                0 -> Low
                1 -> Middle
                2 -> HighReliability
                3 -> High
                else -> Middle
            }
        }
    }
}
