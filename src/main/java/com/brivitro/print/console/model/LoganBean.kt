/*
 * Immutable six-value record, compared by value and kept by @Keep.
 */
package com.brivitro.print.console.model

import androidx.annotation.Keep

@Keep
data class LoganBean(
    val c: String,
    val f: Int,
    val i: Int,
    val l: Long,
    val m: Boolean,
    val n: String
)
