/*
 * Immutable value pairing a string id and any object with a Bitmap.
 */
package com.brivitro.print.transmit.bean

import android.graphics.Bitmap

data class PreviewResult(
    val id: String, val any: Any,
    val bitmap: Bitmap
)
