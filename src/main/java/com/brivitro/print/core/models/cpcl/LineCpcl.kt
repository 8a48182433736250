/*
 * Formats a LineModel as a CPCL LINE command string.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.LineModel

fun LineModel.toCpcl(): String {
    val model = this
    // Values pass through unchanged. The line ends in CRLF if PrinterState reports a supported
    // device, otherwise in a bare LF.
    return if (PrinterState.isDeviceSupported()) {
        "LINE ${model.point.x} ${model.point.y} ${model.endPoint.x} ${model.endPoint.y} ${model.lineWidth}\r\n"
    } else {
        "LINE ${model.point.x} ${model.point.y} ${model.endPoint.x} ${model.endPoint.y} ${model.lineWidth}\n"
    }
}
