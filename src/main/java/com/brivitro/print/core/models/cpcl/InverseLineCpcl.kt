/*
 * Formats a CPCL INVERSE-LINE command from two corner points.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.Point

fun toCpcl(startPoint: Point, endPoint: Point): String {
    return if (PrinterState.isDeviceSupported()) {
        "INVERSE-LINE ${startPoint.x} ${startPoint.y} ${endPoint.x} ${startPoint.y} ${endPoint.y - startPoint.y}\r\n"
    } else {
        "INVERSE-LINE ${startPoint.x} ${startPoint.y} ${endPoint.x} ${startPoint.y} ${endPoint.y - startPoint.y}\n"
    }
}
