/*
 * Maps an integer inverse code to one of two entries, and any unknown code falls back to Type1.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * 反白处理
 */
@Keep
enum class TextInverseType(val type: Int) {
    Type1(1),
    Type2(2);

    companion object {
        fun fromType(type: Int): TextInverseType {
            return when (type) {
                1 -> Type1
                2 -> Type2
                else -> Type1
            }
        }
    }
}
