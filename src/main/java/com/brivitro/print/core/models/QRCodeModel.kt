package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * A QR code at point; heightWidthModuleCount is the dots per module, type the QR model number.
 */
@Keep
class QRCodeModel(
    point: Point,
    val data: String,
    val correctionLevel: QRCodeErrorCorrectionLevel,
    val typesetting: Typesetting,
    val heightWidthModuleCount: Int,
    val type: Int = 2
) : BaseModel(point)
