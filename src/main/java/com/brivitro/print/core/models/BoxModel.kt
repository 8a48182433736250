/*
 * Extends BaseModel with an end point, an integer line width and an inverse flag.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
class BoxModel(
    point: Point,
    val endPoint: Point,
    val lineWidth: Int,
    val isInverse: Boolean
) : BaseModel(point)
