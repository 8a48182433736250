/*
 * Renders a TextModel as a bitmap and then a bit image, for text that the printer's font table
 * cannot print. The paint takes size, spacing, typeface and colour from the model and the sheet
 * extras, and a StaticLayout wraps the text to the chosen width. The layout is drawn vertically
 * aligned inside the bitmap. The bitmap is then rotated and cut to black and white into an
 * ImageModel at the text's origin.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.RotationAngle
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.rotate
import com.brivitro.print.core.models.utlis.toBitImage
import kotlin.math.ceil
import kotlin.math.max

/**
 * 文本转图片：把不能用打印机字库输出的文本画成位图
 */
object TextBitmapRenderer {

    /**
     * Draws the text with the sheet's typefaces inside its rect (or on one line up to the page edge),
     * aligned as the model says, turned by its rotation and inverted for inverse text.
     */
    fun toImageModel(
        textModel: TextModel,
        pageWidth: Int,
        pageHeight: Int,
        sheetExtrasModel: SheetExtrasModel
    ): ImageModel {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = textModel.font.size.toFloat()
            // Paint letter spacing is in ems, so a letterSpacing of 4 with font size 24 gives 4 /
            // 24 ≈ 0.167.
            letterSpacing = textModel.letterSpacing.toFloat() / textModel.font.size
            // Bold text uses the sheet's bold typeface when one is set. Fake bold is turned on
            // over the regular or default typeface only when bold is asked for and no bold
            // typeface exists.
            val bold = if (textModel.isBold) sheetExtrasModel.boldFontTypeface else null
            typeface = bold ?: sheetExtrasModel.fontTypeface ?: Typeface.DEFAULT
            isFakeBoldText = textModel.isBold && bold == null
            color = if (textModel.isInverse) Color.WHITE else Color.BLACK
        }
        val rect = textModel.rect
        val origin = rect?.point ?: textModel.point
        // Without a rect, the width is the measured text width, capped at the room left to the
        // page's right edge and kept at least 1. Text measuring 300 at x 500 on a 640-wide page
        // gives 140, and the layout wraps it.
        val width = max(1, rect?.size?.width
            ?: ceil(paint.measureText(textModel.text)).toInt().coerceAtMost(max(1, pageWidth - origin.x)))
        val alignment = when (textModel.alignmentNew) {
            AlignmentNew.TopCenter, AlignmentNew.CenterCenter, AlignmentNew.BottomCenter -> Layout.Alignment.ALIGN_CENTER
            AlignmentNew.TopEnd, AlignmentNew.CenterEnd, AlignmentNew.BottomEnd -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
        @Suppress("DEPRECATION")
        val layout = StaticLayout(
            textModel.text, paint, width, alignment, 1f, textModel.lineHeight.toFloat(), false
        )
        val height = max(1, rect?.size?.height ?: layout.height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(if (textModel.isInverse) Color.BLACK else Color.WHITE)
        val top = when (textModel.alignmentNew) {
            AlignmentNew.CenterStart, AlignmentNew.CenterCenter, AlignmentNew.CenterEnd -> (height - layout.height) / 2
            AlignmentNew.BottomStart, AlignmentNew.BottomCenter, AlignmentNew.BottomEnd -> height - layout.height
            else -> 0
        }
        // A negative top is clamped to 0: a 60-high layout centred in a 40-high rect gives -10, so
        // it starts at the top and its last 20 rows fall outside the bitmap.
        canvas.translate(0f, max(0, top).toFloat())
        layout.draw(canvas)
        val degree = when (textModel.rotationAngle) {
            RotationAngle.RotationAngle90 -> 90f
            RotationAngle.RotationAngle180 -> 180f
            RotationAngle.RotationAngle270 -> 270f
            else -> 0f
        }
        // toBitImage runs with its default threshold, which chooses between the mean and Otsu
        // cuts; the point is the unrotated origin.
        return ImageModel(
            Point(origin.x, origin.y),
            bitmap.rotate(degree).toBitImage(),
            isColorful = textModel.isColorful
        )
    }
}
