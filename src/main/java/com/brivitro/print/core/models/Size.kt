/*
 * Immutable width and height pair with value equality from the data class.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
data class Size(val width: Int, val height: Int)
