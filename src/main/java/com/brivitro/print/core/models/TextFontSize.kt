/*
 * Lists the supported text font sizes and maps any requested size onto one of them by range.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * 字体尺寸编码对照表
 */
@Keep
enum class TextFontSize(val size: Int) {
    Size16(16),
    Size20(20),
    Size24(24),
    Size32(32),
    Size40(40),
    Size48(48),
    Size56(56),
    Size64(64),
    Size72(72),
    Size84(84),
    Size96(96),
    Size112(112),
    Size128(128),
    Size144(144),
    Size168(168),
    Size176(176),
    Size192(192);

    companion object {
        /**
         * Each branch covers a closed range, e.g. 22 gives Size20, 23 gives Size24, and 92 gives
         * Size84; null, negative values and anything above 180 match no range and fall through to
         * Size192.
         */
        fun fromSize(size: Int?): TextFontSize {
            return when {
                size in 0..18 -> Size16
                size in 19..22 -> Size20
                size in 23..28 -> Size24
                size in 29..36 -> Size32
                size in 37..44 -> Size40
                size in 45..52 -> Size48
                size in 53..60 -> Size56
                size in 61..68 -> Size64
                size in 69..78 -> Size72
                size in 79..92 -> Size84
                size in 93..104 -> Size96
                size in 105..120 -> Size112
                size in 121..136 -> Size128
                size in 137..152 -> Size144
                size in 153..172 -> Size168
                size in 173..180 -> Size176
                else -> Size192
            }
        }
    }
}
