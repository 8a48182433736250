/*
 * Turns one PrintElement, a layout item with a type code, position, size and style strings, into
 * the print core's BaseModel list. toBaseModel picks the path from printElementType: text goes to
 * toTextModels, lines and boxes are built inline, images are loaded through Glide and cached by
 * getOrCreateBitmap, and 1D barcodes go to toBarcodeModels. Font size, line height and letter
 * spacing are stored in tenths and become printer dots by dividing by 10 and multiplying by 8. The
 * other helpers map CSS-like flex strings and rotation degrees to core enums.
 */
package com.brivitro.print.console.model.cpcl

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.Glide
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.core.ext.application
import com.brivitro.print.core.models.Alignment
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BarcodeWidthToNarrowRatio
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.OneBarcodeType
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.Rect
import com.brivitro.print.core.models.RotationAngle
import com.brivitro.print.core.models.TextFontParseType
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextInverseType
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.TextScalingType
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.cpcl.textSize
import com.brivitro.print.core.models.getOrCreateBitmap
import com.brivitro.print.core.models.image.barcodeScale
import com.brivitro.print.core.models.image.calcModuleScale
import com.brivitro.print.core.models.utlis.TextInverseModel
import com.brivitro.print.core.models.utlis.rotate
import com.brivitro.print.core.models.utlis.toBitImage
import kotlin.math.roundToInt

/**
 * When filter equals this value, an image gets closeScaling and a text model gets
 * reverseReverseColor.
 */
const val COLORFUL_FILTER = "colorful"

/**
 * Scales the bitmap to exactly newWidth by newHeight with filtering. For example, 200x100 to
 * 100x100 gives scale factors of 0.5 and 1.0.
 */
fun Bitmap.new(newWidth: Int, newHeight: Int): Bitmap {
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    val matrix = Matrix().apply {
        postScale(scaleWidth, scaleHeight)
    }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * A null or unrecognised type code gives an empty list, so the element is skipped rather than
 * failing the page.
 */
fun PrintElement.toBaseModel(pageWidth: Int, pageHeight: Int): List<BaseModel> {
    val type = printElementType ?: return emptyList()
    val models = when (type) {
        "1-1", "1-2" -> toTextModels(type, pageWidth)
        "2-1" -> listOf(LineModel(toPoint(), Point(x.toInt() + width.toInt(), y.toInt()), lineWidth.toInt()))
        "2-2" -> listOf(LineModel(toPoint(), Point(x.toInt(), y.toInt() + height.toInt()), lineWidth.toInt()))
        "2-3" -> {
            // A black background ("#000") fills the box and also adds an inverse region over the
            // same rectangle.
            val inverse = bg == "#000"
            val models = mutableListOf<BaseModel>(
                BoxModel(toPoint(), Point((x + width).toInt(), (y + height).toInt()), lineWidth.toInt(), bg == "#000")
            )
            if (inverse) {
                models += TextInverseModel(toPoint(), Point((x + width).toInt(), (y + height).toInt()))
            }
            models
        }
        "3" -> {
            // A blank source gives nothing. An http source is rewritten to https before it is
            // loaded and before it becomes part of the cache key.
            if (srcImg.isBlank()) return emptyList()
            if (srcImg.startsWith("http://")) {
                srcImg = srcImg.replaceFirst("http://", "https://")
            }
            // Any exception from loading, scaling or converting drops only this image. Glide's
            // submit().get() blocks the calling thread until the bitmap is ready.
            try {
                listOf(
                    ImageModel(
                        point = toPoint(),
                        bitImage = getOrCreateBitmap(srcImg + width.toInt() + height.toInt()) {
                            // The cache key is the source followed by the integer width and height
                            // digits, so the same image at another size is decoded again.
                            val originBitmap = Glide.with(application)
                                .asBitmap()
                                .load(srcImg)
                                .submit()
                                .get()
                            // The image is resized first, then rotated, then converted.
                            // hasTransparent is false only when the whole source string ends in
                            // .jpg or .jpeg in any case, so a query string after the extension
                            // keeps transparency on.
                            originBitmap
                                .new(width.toInt(), height.toInt())
                                .rotate(rotate.toFloat())
                                .toBitImage(hasTransparent = !srcImg.matches(".*\\.[jJ][pP][eE]?[gG]".toRegex()))
                        },
                        closeScaling = filter == COLORFUL_FILTER
                    )
                )
            } catch (e: Exception) {
                emptyList()
            }
        }
        "4-1", "4-2" -> {
            toBarcodeModels(type)
        }
        "4-3" -> {
            // A blank QR payload gives nothing. The error correction level is fixed at Middle, and
            // the module scale is derived from the data and the element width.
            if (data.isBlank()) return emptyList()
            val errorCorrectionLevel = QRCodeErrorCorrectionLevel.Middle
            listOf(
                QRCodeModel(
                    toPoint(),
                    data,
                    errorCorrectionLevel,
                    Typesetting.Horizontal,
                    calcModuleScale(data, width.toInt(), errorCorrectionLevel)
                )
            )
        }
        else -> emptyList()
    }
    return models
}

private fun PrintElement.toBarcodeModels(type: String): List<BaseModel> {
    if (data.isBlank()) return emptyList()
    // Spaces are removed before both encoding and scale calculation, so "12 34" prints as "1234".
    val dataTrimmed = data.replace(" ", "")

    // For vertical "4-2" the axes swap and the anchor moves to the bottom-left. With x=10, y=20,
    // w=60, h=200 and text shown, the result is width2=200, height2=40 and point (10,220). When
    // the code text is shown, 20 is reserved below the bars.
    val (width2, height2, scale, point) = if (type == "4-2") {
        listOf(
            height.toInt(),
            if (codeTextShow) width.toInt() - 20 else width.toInt(),
            barcodeScale(dataTrimmed, height.toInt()),
            Point(x.toInt(), (y + height).toInt())
        )
    } else {
        listOf(
            width.toInt(),
            if (codeTextShow) height.toInt() - 20 else height.toInt(),
            barcodeScale(dataTrimmed, width.toInt()),
            toPoint()
        )
    }

    // The symbology is always Code128, centred in its area. The casts undo the List<Any>
    // destructuring above.
    return buildList {
        this += BarcodeModel(
            point = point as Point,
            barcode = dataTrimmed,
            type = OneBarcodeType.Code128,
            widthToNarrowRatio = BarcodeWidthToNarrowRatio.Ratio25,
            width = width2 as Int,
            height = height2 as Int,
            scale = scale as Int,
            alignment = AlignmentNew.CenterCenter,
            typesetting = if (type == "4-1") Typesetting.Horizontal else Typesetting.Vertical
        )
    }
}

private fun PrintElement.toTextModels(type: String, pageWidth: Int): List<BaseModel> {
    if (data.isBlank()) return emptyList()
    val element = this
    val rotationAngle = element.toRotationAngle()
    // 超出右边界部分 Text 不输出
    val overlayRight = x + width + PrintConsole.instance.paddingEnd - pageWidth * 8
    if (overlayRight > 0 && rotationAngle == RotationAngle.RotationAngle0) element.width -= overlayRight
    val fontSize = toFontSize()

    // 行高与字间距换算为打印点数
    val lineHeight = (0 + (element.lineHeight - element.fontSize) / 10.0 * 8).roundToInt()
    val letterSpacing = (0 + element.letterSpacing / 10.0 * 8).roundToInt()
    // This is integer division, so spacing smaller than one glyph gives 0 padding spaces.
    val spaceCount = letterSpacing / fontSize.size
    // An element narrower than one glyph plus spacing takes its width from the measured text,
    // padded with two spaces per spaceCount.
    val finalWidth = if (element.width.toInt() < fontSize.size + letterSpacing) fontSize.let {
        val data = StringBuilder(element.data).apply {
            (0 until spaceCount * 2).forEach { _ ->
                append(" ")
            }
        }
        data.textSize(fontSize)
    } else {
        element.width.toInt()
    }


    // The height is at least one line, so the cut area never clips a single row.
    val finalHeight = if (element.height.toInt() < fontSize.size + lineHeight) (fontSize.size + lineHeight) else element.height.toInt()
    // The filter "黑底白字" means white text on black, which sets inverse and adds the inverse region
    // below.
    val reverseColor = element.filter == "黑底白字"

    val textModel = TextModel(
        point = element.toPoint(),
        text = element.data,
        fontSize = fontSize,
        widthRatio = TextFontSize.Size16,
        heightRatio = TextFontSize.Size72,
        scalingType = TextScalingType.Type0,
        bold = element.fontWeight != "normal",
        inverse = reverseColor,
        reverseReverseColor = element.filter == COLORFUL_FILTER,
        lineBreaking = false,
        bitmapFontType = TextInverseType.Type1,
        alignment = element.toAlignment(),
        alignmentNew = element.toAlignmentNew(),
        typesetting = if (type == "1-1") Typesetting.Horizontal else Typesetting.Vertical,
        rotationAngle = rotationAngle,
        textFontType = TextFontParseType.Type1,
        cutArea = if (finalWidth <= 0 || finalHeight <= 0) null else Rect(element.x.toInt(), element.y.toInt(), finalWidth, finalHeight)
    )
    // Line height and letter spacing are assigned after construction because they are set as
    // properties, not passed to the constructor.
    textModel.lineHeight = lineHeight
    textModel.letterSpacing = letterSpacing

    // 黑底白字时追加一个反色区域
    return buildList {
        this += textModel
        // The inverse region spans from x,y to x+finalWidth, y+finalHeight and keeps a reference
        // to the text model.
        if (reverseColor) {
            this += TextInverseModel(
                point = toPoint(),
                endPoint = Point(x.toInt() + finalWidth, y.toInt() + finalHeight),
                model = textModel
            )
        }
    }
}

/**
 * Tenths become dots rounded to the nearest one, so 25 becomes 20, which TextFontSize.fromSize
 * then maps.
 */
fun PrintElement.toFontSize(): TextFontSize {
    return TextFontSize.fromSize((fontSize.toDouble() / 10 * 8).roundToInt())
}

/**
 * flex-end maps to Right and center maps to Center. Any other value, including null, maps to Left.
 */
private fun PrintElement.toAlignment(): Alignment {
    val element = this
    val jc = element.justifyContent
    val alignment = when (jc) {
        "flex-end" -> Alignment.Right
        "center" -> Alignment.Center
        else -> Alignment.Left
    }
    return alignment
}

/**
 * alignItems chooses the vertical row and justifyContent chooses the horizontal column. An unknown
 * alignItems behaves like flex-start.
 */
private fun PrintElement.toAlignmentNew(): AlignmentNew {
    val element = this
    return when (element.alignItems) {
        "flex-start" -> when (element.justifyContent) {
            "flex-end" -> AlignmentNew.TopEnd
            "center" -> AlignmentNew.TopCenter
            else -> AlignmentNew.TopStart
        }
        "flex-end" -> when (element.justifyContent) {
            "flex-end" -> AlignmentNew.BottomEnd
            "center" -> AlignmentNew.BottomCenter
            else -> AlignmentNew.BottomStart
        }
        "center" -> when (element.justifyContent) {
            "flex-end" -> AlignmentNew.CenterEnd
            "center" -> AlignmentNew.CenterCenter
            else -> AlignmentNew.CenterStart
        }
        else -> when (element.justifyContent) {
            "flex-end" -> AlignmentNew.TopEnd
            "center" -> AlignmentNew.TopCenter
            else -> AlignmentNew.TopStart
        }
    }
}

private fun PrintElement.toRotationAngle(): RotationAngle {
    val element = this
    // Positive degrees map to the opposite enum (90 to RotationAngle270), while negative degrees
    // map by magnitude (-90 to RotationAngle90). Any other value, such as 45 or 360, gives
    // RotationAngle0.
    val rotationAngle: RotationAngle = when (element.rotate) {
        0 -> RotationAngle.RotationAngle0
        90 -> RotationAngle.RotationAngle270
        180 -> RotationAngle.RotationAngle180
        270 -> RotationAngle.RotationAngle90
        -90 -> RotationAngle.RotationAngle90
        -180 -> RotationAngle.RotationAngle180
        -270 -> RotationAngle.RotationAngle270
        else -> RotationAngle.RotationAngle0
    }
    return rotationAngle
}

/**
 * toInt truncates toward zero, so 12.9 becomes 12.
 */
private fun PrintElement.toPoint(): Point {
    val element = this
    return Point(element.x.toInt(), element.y.toInt())
}
