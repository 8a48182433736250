/*
 * Bundles a required sheet model with three optional untyped extras that default to null.
 */
package com.brivitro.print.transmit.bean

import androidx.annotation.Keep

/**
 * Keeps code shrinkers from removing or renaming this class.
 */
@Keep
data class SheetExtras(
    val sheetModel: Any,
    val extra: Any? = null,
    val extra2: Any? = null,
    val extra3: Any? = null,
)
