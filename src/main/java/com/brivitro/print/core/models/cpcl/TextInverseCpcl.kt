/*
 * Turns a Type1 TextInverseModel into an INVERSE-LINE command through the top-level toCpcl(Point,
 * Point).
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.TextInverseType
import com.brivitro.print.core.models.utlis.TextInverseModel

fun TextInverseModel.toCpcl(): String {
    val model = this
    return if (model.textInverseType == TextInverseType.Type1) {
        toCpcl(
            Point(model.point.x, model.point.y),
            Point(model.endPoint.x, model.endPoint.y)
        )
    } else {
        // Any other inverse type produces an empty string.
        return ""
    }
}
