package com.brivitro.print.console.model.cpcl

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.getOrCreateBitmap
import com.brivitro.print.core.models.image.crop
import com.brivitro.print.core.models.image.renderWatermarkBitmap
import com.brivitro.print.core.models.image.toBitImage
import kotlin.math.roundToInt

fun Watermark.toBaseModel(pageWidth: Int, pageHeight: Int): BaseModel {
    val watermark = this
    val textWatermark = watermark.toPoint()

    val textSize = watermark.fontSize / 10f * 8
    // 页面尺寸不超过 100 时按 800 渲染
    val renderWidth = if (pageWidth <= 100) 800 else pageWidth * 8
    val renderHeight = if (pageHeight <= 100) 800 else pageHeight * 8
    // The key includes every render input, so a change in text, size, opacity, page, rotation or
    // grid renders a new bitmap. Page size and position are in the key too, so each crop is
    // cached on its own.
    val key = watermark.text + textSize + (watermark.opacity * 255).toInt() + renderWidth + renderHeight + watermark.rotate.toFloat() + watermark.column + watermark.rows +
        "_" + pageWidth + "_" + pageHeight + "_" + watermark.x + "_" + watermark.y
    val bitmap = getOrCreateBitmap(key) {
        val text = renderWatermarkBitmap(
            watermark.text, textSize, 1000, (watermark.opacity * 255).toInt(),
            renderWidth, renderHeight, watermark.rotate.toFloat(), watermark.column, watermark.rows
        )?.run {
            // 裁剪像素尺寸
            crop((pageWidth * 8 - watermark.x - 32).roundToInt(), (pageHeight * 8 - watermark.y).roundToInt())
        }
        toBitImage(text)
    }


    val pixmapModel = ImageModel(
        point = textWatermark,
        bitImage = bitmap,
    )
    return pixmapModel
}

/**
 * 转换为坐标
 */
private fun Watermark.toPoint(): Point {
    val watermark = this
    return Point(watermark.x.toInt(), watermark.y.toInt())
}
