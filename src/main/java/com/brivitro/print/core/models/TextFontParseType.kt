/*
 * Lists seven parse types, each carrying its code 1 to 7 in type.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class TextFontParseType(val type: Int) {
    Type1(1),
    Type2(2),
    Type3(3),
    Type4(4),
    Type5(5),
    Type6(6),
    Type7(7);

    companion object {
        /**
         * There is no code 0; null, 0 or any code above 7 gives Type1, so fromType(0).type returns
         * 1.
         */
        fun fromType(type: Int?): TextFontParseType {
            return when (type) {
                1 -> Type1
                2 -> Type2
                3 -> Type3
                4 -> Type4
                5 -> Type5
                6 -> Type6
                7 -> Type7
                else -> Type1
            }
        }
    }
}
