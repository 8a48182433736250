package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * A line from point to endPoint, lineWidth dots thick.
 */
@Keep
class LineModel(
    point: Point,
    val endPoint: Point,
    val lineWidth: Int
) : BaseModel(point)
