/*
 * Turns a BarcodeModel into a positioned ImageModel holding a CODE_128 bit image. The module count
 * from encodedLength drives every size: barcodeBitImage derives a pixel width, encodeBarcode
 * renders it through ZXing and scales it, and toImage offsets the model's point for alignment and
 * typesetting, rotating for vertical layout.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.Code128Writer
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.utlis.BitImage
import com.brivitro.print.core.models.utlis.toBitImage
import java.util.EnumMap

/**
 * Whole pixels per module minus one, never below 1; e.g. 100 modules in 350 px give 3 - 1 = 2,
 * while 150 px give 0, raised to 1.
 */
fun barcodeScale(code: String, width: Int): Int {
    val scale = (width / encodedLength(code)) - 1
    return if (scale > 0) scale else 1
}

/**
 * 编码后的长度
 */
fun encodedLength(code: String): Int {
    // Counts the bar and space modules of the CODE_128 pattern, with no quiet zone.
    return Code128Writer().encode(code).size
}

fun encodeBarcode(data: String, width: Int, height: Int): BitImage {
    val map: MutableMap<EncodeHintType, Any> =
        EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
    // Zero margin keeps the matrix to the bars alone, so its width is a multiple of the module
    // count.
    map[EncodeHintType.MARGIN] = 0
    // Width asked for is modules times (width / modules + 1), at least as wide as width; e.g. 100
    // modules and width 250 ask for 300, giving each module 3 equal pixels.
    val matrix: BitMatrix = MultiFormatWriter().encode(
        data, BarcodeFormat.CODE_128,
        encodedLength(data) * ((width / encodedLength(data)) + 1), height, map
    )
    // Scaling to the exact size blurs bar edges into greys, which the threshold turns back into
    // black and white.
    val bitmap = Bitmap.createScaledBitmap(matrix.toBitmap(), width, height, true)
    return bitmap.toBitImage(threshold = 95)
}

fun BitMatrix.toBitmap(): Bitmap {
    val width = this.width
    val height = this.height
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        val offset = y * width
        for (x in 0 until width) {
            if (this[x, y]) {
                // Set modules become opaque black and the rest opaque white, stored row by row at
                // y * width + x.
                pixels[offset + x] = -0x1000000
            } else {
                pixels[offset + x] = -0x1
            }
        }
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    return bitmap
}

private fun BarcodeModel.barcodeBitImage(): BitImage {
    // Width is modules times (widthRatio + 1); e.g. 100 modules with widthRatio 1 give 200 px.
    return encodeBarcode(
        data,
        encodedLength(data) * (widthRatio + 1),
        height
    )
}

fun BarcodeModel.toImage(pageWidth: Int): ImageModel {
    val bitImage = barcodeBitImage()
    val point: Point = when (typesetting) {
        Typesetting.Horizontal -> {
            // The model's width is the container only when wider than the barcode; otherwise the
            // page width is used.
            val containerWidth = if (width > bitImage.width) {
                width
            } else {
                pageWidth
            }
            when (alignmentNew) {
                AlignmentNew.TopCenter, AlignmentNew.CenterCenter, AlignmentNew.BottomCenter -> {
                    // Adds half the spare room; e.g. point.x 10, width 300, image 200 give 60.
                    Point(
                        this.point.x + ((containerWidth - bitImage.width) / 2),
                        this.point.y
                    )
                }
                AlignmentNew.TopEnd, AlignmentNew.CenterEnd, AlignmentNew.BottomEnd -> {
                    // End alignment places the image against the container's right edge; a
                    // model-width container starts at point.x, the page at zero.
                    Point(
                        (if (width > bitImage.width) this.point.x else 0) + containerWidth - bitImage.width,
                        this.point.y
                    )
                }
                else -> {
                    this.point
                }
            }
        }
        // Offsets subtract from point.y, taking the unrotated image width as the extent along y.
        Typesetting.Vertical -> {
            when (alignmentNew) {
                AlignmentNew.TopCenter, AlignmentNew.CenterCenter, AlignmentNew.BottomCenter -> {
                    // e.g. point.y 500, width 300, image 200: 500 - 300 + 50 = 250.
                    if (width > bitImage.width) {
                        Point(
                            this.point.x,
                            this.point.y - width + ((width - bitImage.width) / 2)
                        )
                    } else {
                        Point(
                            this.point.x,
                            this.point.y - bitImage.width
                        )
                    }
                }
                AlignmentNew.TopEnd, AlignmentNew.CenterEnd, AlignmentNew.BottomEnd -> {
                    // Both branches come to point.y minus the image width, as in the start case.
                    if (width > bitImage.width) {
                        Point(
                            this.point.x,
                            this.point.y - width + ((width - bitImage.width))
                        )
                    } else {
                        Point(
                            this.point.x,
                            this.point.y - bitImage.width
                        )
                    }
                }
                else -> {
                    Point(
                        this.point.x,
                        this.point.y - bitImage.width
                    )
                }
            }
        }
    }

    return ImageModel(
        point = point,
        bitImage = when (typesetting) {
            Typesetting.Horizontal -> {
                bitImage
            }
            Typesetting.Vertical -> {
                // Only vertical layout rotates, matching the offsets that use bitImage.width as
                // vertical extent.
                bitImage.rotate90()
            }
        }
    )
}
