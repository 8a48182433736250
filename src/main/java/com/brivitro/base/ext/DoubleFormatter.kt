package com.brivitro.base.ext

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Format file size from bytes to human-readable string.
 * @param decimals The number of decimal places to display.
 * @return A string like "1.50M" or "3.20K".
 */
fun Any.formatSize(decimals: Int): String {
    // Only Int and Long are sized. Any other type returns "0.0K" whatever decimals is.
    return when (this) {
        is Int -> {
            val kb = 1024
            val mb = kb * kb
            // Below 1 MiB the value is shown in K, so 512 gives "0.50K". 1572864 gives "1.50M",
            // and gigabyte sizes stay in M.
            val unit = if (this >= mb) "M" else "K"
            val value = if (this >= mb) this.toDouble() / mb else this.toDouble() / kb
            // BigDecimal(double) keeps the exact binary value, so 2.675 rounds HALF_UP to 2.67.
            BigDecimal(value)
                .setScale(decimals, RoundingMode.HALF_UP)
                .toString() + unit
        }
        is Long -> {
            val kb = 1024L
            val mb = kb * kb
            val unit = if (this >= mb) "M" else "K"
            val value = if (this >= mb) this.toDouble() / mb else this.toDouble() / kb
            BigDecimal(value)
                .setScale(decimals, RoundingMode.HALF_UP)
                .toString() + unit
        }
        else -> "0.0K"
    }
}

/**
 * Convert Number to BigDecimal with RoundingMode.HALF_UP.
 * @param decimals The number of decimal places.
 * @return A string representation of the formatted number.
 */
fun Number.formatDecimal(decimals: Int): String {
    return BigDecimal(this.toDouble())
        .setScale(decimals, RoundingMode.HALF_UP)
        .toString()
}

/**
 * Extension function to convert Number to BigDecimal with specified scale and RoundingMode.HALF_UP.
 * @param decimals The number of decimal places.
 * @return A string representation of the formatted number.
 */
fun Number.formatDecimalTrimmed(decimals: Int): String {
    val value = BigDecimal(this.toDouble())
        .setScale(decimals, RoundingMode.HALF_UP)
    // This compares the truncated original with the rounded value. 3.0 gives "3", but 2.999 at 2
    // decimals rounds to 3.00 and returns "3.00".
    return if (this.toLong().toDouble() == value.toDouble()) {
        this.toLong().toString()
    } else {
        BigDecimal(this.toDouble())
            .setScale(decimals, RoundingMode.HALF_UP)
            .toString()
    }
}

/**
 * Format number to 2 decimal places with rounding.
 * @return A string like "12.35".
 */
fun Number.formatTwoDecimals(): String {
    return BigDecimal(this.toDouble())
        .setScale(2, RoundingMode.HALF_UP)
        .toString()
}
