package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * A position in printer dots; interceptors and the text layout move it in place.
 */
@Keep
data class Point(var x: Int, var y: Int)
