/*
 * Declares one BaseModel subclass that pairs the start point it passes to BaseModel with a fixed
 * endPoint.
 */
package com.brivitro.print.core.models.utlis

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.TextInverseType

/**
 * model may stay null and can be reassigned later; textInverseType defaults to Type1.
 */
class TextInverseModel(
    point: Point,
    val endPoint: Point,
    var model: BaseModel? = null,
    var textInverseType: TextInverseType = TextInverseType.Type1
) : BaseModel(point)
