/*
 * Maps integer codes 0 to 8 onto the nine barcode types in declaration order.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class OneBarcodeType {
    Code128,
    Code39,
    Code93,
    UPCA,
    UPCE,
    EAN13,
    EAN8,
    CODABAR,
    I2OF5;

    companion object {
        /**
         * Any code outside 0 to 8 falls back to Code128, so an unknown code cannot be told apart
         * from code 0.
         */
        fun fromType(type: Int): OneBarcodeType {
            return when (type) {
                0 -> Code128
                1 -> Code39
                2 -> Code93
                3 -> UPCA
                4 -> UPCE
                5 -> EAN13
                6 -> EAN8
                7 -> CODABAR
                8 -> I2OF5
                else -> Code128
            }
        }
    }
}
