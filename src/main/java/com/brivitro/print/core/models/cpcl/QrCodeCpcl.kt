/*
 * Renders a QRCodeModel as a three-line CPCL QR block. The first line is a header with
 * orientation, position, model type and unit size. The second is a data line prefixed by the
 * error-correction letter and A. The block closes with ENDQR.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.Typesetting

fun QRCodeModel.toCpcl(): String {
    val model = this
    // Line endings are CRLF when PrinterState reports a supported device, otherwise LF.
    return if (PrinterState.isDeviceSupported()) {
        "${model.typesettingLetter()} QR ${model.point.x} ${model.point.y} M ${model.type} U ${model.heightWidthModuleCount}\r\n${model.correctionLevelLetter()}A,${model.data}\r\nENDQR\r\n"
    } else {
        "${model.typesettingLetter()} QR ${model.point.x} ${model.point.y} M ${model.type} U ${model.heightWidthModuleCount}\n${model.correctionLevelLetter()}A,${model.data}\nENDQR\n"
    }
}

private fun QRCodeModel.typesettingLetter(): String {
    val model = this
    return when (model.typesetting) {
        Typesetting.Horizontal -> "B"
        Typesetting.Vertical -> "VB"
    }
}


/**
 * This letter leads the data line, so Middle with data ABC gives "MA,ABC".
 */
private fun QRCodeModel.correctionLevelLetter(): String {
    val model = this
    return when (model.correctionLevel) {
        QRCodeErrorCorrectionLevel.Low -> "L"
        QRCodeErrorCorrectionLevel.Middle -> "M"
        QRCodeErrorCorrectionLevel.HighReliability -> "Q"
        QRCodeErrorCorrectionLevel.High -> "H"
    }
}
