/*
 * Renders QR codes into square bit images sized in whole modules. getQrCode encodes once to learn
 * the matrix width and version; encodeQrCode pins those through ZXing hints, renders at a multiple
 * of the matrix width and scales to the requested height.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import com.google.zxing.qrcode.encoder.QRCode
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.utlis.BitImage
import com.brivitro.print.core.models.utlis.toBitImage
import java.util.EnumMap
import kotlin.math.max

/**
 * 编码二维码
 */
fun encodeQrCode(
    data: String,
    height: Int,
    correctionLevel: QRCodeErrorCorrectionLevel
): BitImage {
    val qrcode = getQrCode(data, correctionLevel)
    // Rounds height up to a multiple of the matrix width; e.g. width 21, height 100 give (99 / 21
    // + 1) * 21 = 105.
    val qrCodeHeight = ((height - 1) / qrcode.matrix.width + 1)  * qrcode.matrix.width
    val map: MutableMap<EncodeHintType, Any> =
        EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
    // Pinning version and level makes the writer reproduce the matrix just measured.
    map[EncodeHintType.QR_VERSION] = qrcode.version
    map[EncodeHintType.MARGIN] = 0
    map[EncodeHintType.ERROR_CORRECTION] = qrcode.ecLevel
    val matrix: BitMatrix = MultiFormatWriter().encode(
        data, BarcodeFormat.QR_CODE,
        qrCodeHeight,
        qrCodeHeight, map
    )
    val bitmap = Bitmap.createScaledBitmap(matrix.toBitmap(), height, height, true)
    return bitmap.toBitImage(threshold = 95)
}

private fun getQrCode(
    data: String,
    correctionLevel: QRCodeErrorCorrectionLevel,
): QRCode {
    // Maps each model level onto ZXing's L, M, Q and H.
    val level = when (correctionLevel) {
        QRCodeErrorCorrectionLevel.Low -> ErrorCorrectionLevel.L
        QRCodeErrorCorrectionLevel.Middle -> ErrorCorrectionLevel.M
        QRCodeErrorCorrectionLevel.HighReliability -> ErrorCorrectionLevel.Q
        QRCodeErrorCorrectionLevel.High -> ErrorCorrectionLevel.H
    }

    return Encoder.encode(data, level)
}

/**
 * 计算模块缩放比例（至少为1）
 */
fun calcModuleScale(
    data: String,
    width: Int,
    correctionLevel: QRCodeErrorCorrectionLevel,
): Int {
    val qrcode = getQrCode(data, correctionLevel)
    // e.g. width 100 and a 21-module matrix give 4.
    return max(1, width / qrcode.matrix.width)
}

fun QRCodeModel.toBitmap(): BitImage {
    // Height is a whole multiple of the matrix width, so the rounding in encodeQrCode leaves it
    // unchanged.
    return encodeQrCode(
        data = data,
        height = heightWidthModuleCount * getQrCode(data, correctionLevel).matrix.width,
        correctionLevel = correctionLevel
    )
}

fun QRCodeModel.toImage():ImageModel{
    // The model's point is used as is, with no alignment offset.
    return ImageModel(point, toBitmap())
}
