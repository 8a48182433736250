/*
 * Chooses horizontal or vertical layout from a nullable code: 1 gives Vertical, while 0, null and
 * any other value give Horizontal.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * 横向竖向排列
 */
@Keep
enum class Typesetting {
    Horizontal, // 横向
    Vertical; // 纵向

    companion object {
        fun fromType(type: Int?): Typesetting {
            return when (type) {
                0 -> Horizontal
                1 -> Vertical
                else -> Horizontal
            }
        }
    }
}
