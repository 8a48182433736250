/*
 * Turns a text model into CPCL printer commands by resizing, trimming, laying out and then
 * serializing it. toCpcl runs the steps in a fixed order: fitFont may change the model's font,
 * fontIntercept may shorten its text, and toTextModelList measures the result to build positioned
 * copies (one per wrapped line, or one per character in vertical typesetting). toCpclReal then
 * writes each copy as alignment, magnification, bold, text and optional layer commands. Widths
 * everywhere are estimated by textWidth from how many bytes each character takes in the sheet
 * charset. PrinterState decides whether layer commands appear and whether lines end in CRLF or LF.
 */
package com.brivitro.print.core.models.cpcl

import com.google.gson.Gson
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.RotationAngle
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextFontParseType
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextInverseType
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.TextScalingType
import com.brivitro.print.core.models.Typesetting
import java.nio.charset.Charset
import java.util.regex.Pattern
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * 将文本模型转换为CPCL指令
 */
fun TextModel.toCpcl(
    pageWidth: Int,
    sheetExtrasModel: SheetExtrasModel
): String {
    // fitFont can replace this.font, possibly several times through recursion. It must run first
    // because fontIntercept and the layout both measure text with the current font.
    fitFont(this, sheetExtrasModel)

    // fontIntercept may drop wrapped lines that overflow the rect, changing this.text before the
    // layout splits it. It does nothing unless isIntercept is set.
    fontIntercept(sheetExtrasModel)

    return toTextModelList(pageWidth, sheetExtrasModel)
        .toCpclReal()
}

/**
 * Each model becomes one block: alignment prefix, SETMAG, SETBOLD, the text line, bold reset, then
 * the alignment end. When the printer is ready, the layered variant also wraps the text in
 * SETLAYER 0/1 for colorful models.
 */
fun List<TextModel>.toCpclReal(): String {
    return if (PrinterState.isReady()) {
        this.toCpclWithLayers()
    } else {
        val stringBuffer = StringBuffer()
        this.forEach {
            stringBuffer.append(
                CpclSerializer.alignmentCommand(it.alignmentNew, it)
                        + it.sizeCommand + it.boldCommand + it.textCommand + it.boldOffCommand
                        + CpclSerializer.endAlignmentCommand(it.alignmentNew)
            )
        }
        stringBuffer.toString()
    }
}

/**
 * 将模型拆集为模型列表，用于重排布文字样式
 */
fun TextModel.toTextModelList(
    pageWidth: Int,
    sheetExtrasModel: SheetExtrasModel
): List<TextModel> {
    // Each entry is a separate copy of this model made by a Gson serialize/deserialize round trip.
    // Positions can therefore be shifted per entry without touching this model or the other
    // entries.
    val textModelList = mutableListOf<TextModel>()

    if (rect != null) {
        if (typesetting == Typesetting.Horizontal) {
            val rectWidth = rect!!.size.width

            // Integer division, so letter spacing smaller than one font size gives 0 and is
            // ignored. Example: font 24 and spacing 50 give gapCount 2, so each character is
            // followed by 4 spaces. Each space measures 12, adding 48 of width per character.
            val gapCount = letterSpacing / font.size
            val fontWidth = font.size

            // When spacing applies, the wrap width loses one letterSpacing, which leaves room for
            // the padding after the last character.
            var measurementWidth = rect!!.size.width
            if (gapCount > 0) {
                measurementWidth -= letterSpacing
            }

            val rectHeight = rect!!.size.height
            var sb = StringBuilder()
            var count = 0
            // Greedy wrap: if the current line plus the next character would be wider than
            // measurementWidth, the buffer is emitted as a line before the character is added. A
            // first character that is wider than the limit on its own yields an empty line before
            // it.
            text.forEach { char ->
                if ((sb.textSize(
                        font,
                        sheetExtrasModel.charset
                    ) + char.toString()
                        .textWidth(font, sheetExtrasModel.charset)) > measurementWidth
                ) {
                    val gson = Gson()
                    val json = gson.toJson(this)
                    val model = gson.fromJson(json, TextModel::class.java)
                    model.text = sb.toString()
                    // The product is 0 for the first line, so line n moves down
                    // n*(fontWidth+lineHeight). Example: font 24 and lineHeight 8 put the third
                    // line (count 2) 64 below the origin.
                    model.point.y += (if (count != 0) fontWidth + lineHeight else fontWidth) * count
                    textModelList.add(model)
                    count++
                    sb = StringBuilder()
                }
                sb.append(char)

                // The padding spaces are printed with the text and are also counted when the next
                // character is measured.
                if (gapCount > 0) {
                    for (i in 0 until gapCount * 2) {
                        sb.append(" ")
                    }
                }
            }

            // 只有1行的时候
            if (fontWidth + lineHeight != 0 && (rectHeight / (fontWidth + lineHeight)) <= 1 && textModelList.isNotEmpty()) {
                // 避免将长文本判断为两行
                val lastModel = textModelList.last()
                // The rect only fits one row here, so the leftover text is appended to the last
                // emitted line instead of starting a second row. The preceding zero check keeps
                // the row-height division from dividing by zero.
                lastModel.text += sb.toString()
            } else {
                // Otherwise the leftover buffer, which may be empty, becomes the final line at the
                // next row offset.
                val gson = Gson()
                val json = gson.toJson(this)
                val model = gson.fromJson(json, TextModel::class.java)
                model.text = sb.toString()
                model.point.y += count * (if (count != 0) fontWidth + lineHeight else fontWidth)
                textModelList.add(model)
            }

            // Vertical slack in the rect. Example: height 100, two lines, font 24 and lineHeight 8
            // give 100 - 64 + 8 = 44, so Center rows shift 22 and Bottom rows shift 44. Overfull
            // text is clamped to 0 rather than moved up.
            var totalHeight =
                (rectHeight) - (textModelList.size * (fontWidth + lineHeight)) + lineHeight
            if (totalHeight < 0) totalHeight = 0

            // Horizontal offsets use each line's own measured width, padding included, against the
            // rect width. A line wider than the rect gets a negative offset.
            when (alignmentNew) {
                AlignmentNew.None, AlignmentNew.TopStart -> {}
                AlignmentNew.TopCenter -> {
                    textModelList.forEach {
                        val textWidth = it.text.textWidth(font, sheetExtrasModel.charset)
                        it.point.x += (((rectWidth) - textWidth) / 2)
                    }
                }
                AlignmentNew.TopEnd -> {
                    textModelList.forEach {
                        val textWidth = it.text.textWidth(font, sheetExtrasModel.charset)
                        it.point.x += (((rectWidth) - textWidth))
                    }
                }
                AlignmentNew.CenterStart -> {
                    textModelList.forEach {
                        it.point.y += (totalHeight / 2)
                    }
                }
                AlignmentNew.CenterCenter -> {
                    textModelList.forEach {
                        it.point.y += (totalHeight / 2)
                        val textWidth = it.text.textWidth(font, sheetExtrasModel.charset)
                        it.point.x += (((rectWidth) - textWidth) / 2)
                    }
                }
                AlignmentNew.CenterEnd -> {
                    textModelList.forEach {
                        it.point.y += (totalHeight / 2)
                        val textWidth = it.text.textWidth(font, sheetExtrasModel.charset)
                        it.point.x += (((rectWidth) - textWidth))
                    }
                }
                AlignmentNew.BottomStart -> {
                    textModelList.forEach {
                        it.point.y += (totalHeight)
                    }
                }
                AlignmentNew.BottomCenter -> {
                    textModelList.forEach {
                        it.point.y += (totalHeight)
                        val textWidth = it.text.textWidth(font, sheetExtrasModel.charset)
                        it.point.x += (((rectWidth) - textWidth) / 2)
                    }
                }
                AlignmentNew.BottomEnd -> {
                    textModelList.forEach {
                        it.point.y += (totalHeight)
                        val textWidth = it.text.textWidth(font, sheetExtrasModel.charset)
                        it.point.x += (((rectWidth) - textWidth))
                    }
                }
            }
        } else {
            // Vertical typesetting lays characters down columns; gapCount here is how many cells
            // of font.size+letterSpacing fit in the rect height. Example: height 100, font 24 and
            // spacing 1 give 4, so "ABCDEFGHIJ" becomes columns ABCD, EFGH and IJ. If gapCount is
            // 1 or less, the whole text forms one column.
            val rectHeight = rect!!.size.height
            val gapCount = (rectHeight) / (font.size + letterSpacing)
            val textList = if (gapCount > 1) text.chunked(gapCount) else listOf(text)
            val textCount = text.length
            val gson = Gson()
            val json = gson.toJson(this)
            val modelList = mutableListOf<TextModel>()

            // One copy per character is made up front and picked by gapCount*index + cindex. With
            // a single column, index stays 0 and cindex covers every character.
            repeat((0 until textCount).count()) {
                val model = gson.fromJson(json, TextModel::class.java)
                modelList.add(model)
            }

            textList.forEachIndexed { index, s ->
                var x = this.point.x
                if (index != 0) {
                    // Each later column moves right by one font size plus lineHeight.
                    x += (font.size + lineHeight) * index
                }
                var nextY = this.point.y
                s.chunked(1).forEachIndexed { cindex, s ->
                    val y = nextY
                    // The next character starts below this one by its estimated width plus
                    // letterSpacing. A single-byte character at font 24 advances 12+letterSpacing.
                    nextY += s.textWidth(
                        font,
                        sheetExtrasModel.charset
                    ) + letterSpacing

                    val model = modelList[(gapCount * index) + cindex]
                    model.text = s
                    model.point.x = x
                    model.point.y = y
                    textModelList.add(model)
                }
            }

            // Each column's height is its character widths plus letterSpacing per character, and
            // it is looked up later through index / columnSize.
            val totalWidthList = mutableListOf<Int>()
            textList.forEach { s ->
                totalWidthList.add(
                    s.textWidth(
                        font,
                        sheetExtrasModel.charset
                    ) + (s.length * letterSpacing)
                )
            }

            // Horizontal slack after the columns. It is not clamped, so too many columns shift the
            // text left.
            var totalWidth = (rect!!.size.width) - (textList.size * (font.size + lineHeight))
            // Maps a per-character index back to its column. Without chunking every character
            // belongs to column 0, and max(…, 1) keeps empty text from dividing by zero.
            val columnSize = if (gapCount > 1) gapCount else max(textCount, 1)

            // In vertical mode the first part of the alignment (Top/Center/Bottom) moves the
            // columns along x. The second part (Start/Center/End) moves each column along y within
            // the rect height.
            when (alignmentNew) {
                AlignmentNew.None, AlignmentNew.TopStart -> {}
                AlignmentNew.TopCenter -> {
                    textModelList.forEachIndexed { index, textModel ->
                        textModel.point.y += (((rectHeight) - totalWidthList[index / columnSize]) / 2)
                    }
                }
                AlignmentNew.TopEnd -> {
                    textModelList.forEachIndexed { index, textModel ->
                        textModel.point.y += rectHeight - totalWidthList[index / columnSize]
                    }
                }
                AlignmentNew.CenterStart -> {
                    textModelList.forEach {
                        it.point.x += totalWidth / 2
                    }
                }
                AlignmentNew.CenterCenter -> {
                    textModelList.forEachIndexed { index, textModel ->
                        textModel.point.x += totalWidth / 2
                        textModel.point.y += (((rectHeight) - totalWidthList[index / columnSize]) / 2)
                    }
                }
                AlignmentNew.CenterEnd -> {
                    textModelList.forEachIndexed { index, textModel ->
                        textModel.point.x += totalWidth / 2
                        textModel.point.y += rectHeight - totalWidthList[index / columnSize]
                    }
                }
                AlignmentNew.BottomStart -> {
                    textModelList.forEach {
                        it.point.x += totalWidth - (lineHeight / 2)
                    }
                }
                AlignmentNew.BottomCenter -> {
                    textModelList.forEachIndexed { index, textModel ->
                        textModel.point.x += totalWidth - (lineHeight / 2)
                        textModel.point.y += (((rectHeight) - totalWidthList[index / columnSize]) / 2)
                    }
                }
                AlignmentNew.BottomEnd -> {
                    textModelList.forEachIndexed { index, textModel ->
                        textModel.point.x += totalWidth - (lineHeight / 2)
                        textModel.point.y += rectHeight - totalWidthList[index / columnSize]
                    }
                }
            }
        }

        // Rotation turns the laid-out origins about the rect's center.
        val centerPoint = Point(
            (rect!!.point.x + (rect!!.size.width / 2)),
            (rect!!.point.y + (rect!!.size.height / 2))
        )
        val rotation = when (rotationAngle) {
            RotationAngle.RotationAngle90 -> -90f
            RotationAngle.RotationAngle180 -> -180f
            RotationAngle.RotationAngle270 -> -270f
            else -> 0f
        }

        // Only the origins are rotated; the printed text direction comes separately from
        // rotationCommand.
        if (rotation != 0f) {
            textModelList.forEach {
                val point = it.point.rotatePoint(
                    centerPoint,
                    rotation
                )
                it.point.x = point.x
                it.point.y = point.y
            }
        }
    } else {
        // Without a rect there is one copy. Horizontal text aligns within the space from point.x
        // to pageWidth. Example: pageWidth 384, x 20 and text width 100 leave 264, so Center adds
        // 132 and End adds 264. Overlong text is clamped to 0, and vertical text keeps its point.
        val gson = Gson()
        val json = gson.toJson(this)
        val model = gson.fromJson(json, TextModel::class.java)

        when (model.typesetting) {
            Typesetting.Horizontal -> {
                var newPointX = model.point.x
                var textWidth = model.text.textWidth(model.font, sheetExtrasModel.charset)
                var measurementWidth = pageWidth - newPointX
                measurementWidth -= textWidth
                measurementWidth = max(0, measurementWidth)
                when (model.alignmentNew) {
                    AlignmentNew.TopCenter,
                    AlignmentNew.CenterCenter,
                    AlignmentNew.BottomCenter -> {
                        model.point.x += measurementWidth / 2
                    }
                    AlignmentNew.TopEnd,
                    AlignmentNew.CenterEnd,
                    AlignmentNew.BottomEnd -> {
                        model.point.x += measurementWidth
                    }
                    else -> {}
                }
            }
            else -> {}
        }

        textModelList.add(model)
    }

    return textModelList
}

/**
 * Same block as the non-layered path, with layer0Command before the bold/text commands and
 * layer1Command after them.
 */
private fun List<TextModel>.toCpclWithLayers(): String {
    val stringBuffer = StringBuffer()
    this.forEach {
        stringBuffer.append(
            CpclSerializer.alignmentCommand(it.alignmentNew, it)
                    + it.sizeCommand + it.layer0Command + it.boldCommand + it.textCommand + it.boldOffCommand + it.layer1Command
                    + CpclSerializer.endAlignmentCommand(it.alignmentNew)
        )
    }
    return stringBuffer.toString()
}

/**
 * 根据文字区域自动缩放字体
 */
private fun fitFont(
    model: TextModel,
    sheetExtrasModel: SheetExtrasModel
) {
    // Type0 turns automatic scaling off.
    if (model.fontScalingType == TextScalingType.Type0) {
        return
    }
    val rect = model.rect ?: return
    // A font already at minFont or maxFont ends the search, which also bounds the recursion below.
    if (model.font == model.minFont || model.font == model.maxFont)  {
        return
    }
    if (model.typesetting != Typesetting.Horizontal) {
        return
    }

    // Repeats the layout's greedy wrap, but only to count line breaks.
    val rHeight = rect.size.height
    val gapCount = model.letterSpacing / model.font.size
    val rowHeight = model.font.size
    val gapHeight = model.lineHeight
    var gapWidth = model.letterSpacing

    var measurementWidth = rect.size.width
    if (gapCount > 0) {
        measurementWidth -= gapWidth
    }
    var sb = StringBuilder()
    var count = 0
    model.text.forEach {
        if ((sb.textSize(
                model.font,
                sheetExtrasModel.charset
            ) + it.toString().textWidth(model.font, sheetExtrasModel.charset)) > measurementWidth
        ) {
            count++
            sb = StringBuilder()
        }
        sb.append(it)
        if (gapCount > 0) {
            for (i in 0 until (gapCount * 2)) {
                sb.append(" ")
            }
        }
    }
    // Text that fits on one line is never resized.
    if (count == 0) {
        return
    }

    // Block height of count+1 lines. Example: three lines at font 24 with gap 8 give 3*32 - 8 =
    // 88.
    val textHeight = (count + 1) * (rowHeight + gapHeight) - gapHeight
    // Both sides add point.y, so this is the same as asking whether textHeight exceeds the rect
    // height.
    val rHeightMax = model.point.y + rHeight
    val textHeightMax = model.point.y + textHeight

    // Type1 shrinks one step at a time and re-checks. Type2 shrinks just once and only when the
    // font was already moved from originalFont, which undoes its last enlargement.
    if (textHeightMax > rHeightMax) {
        // 字体变小
        if (model.fontScalingType == TextScalingType.Type1) {
            shrinkFont(model)
            fitFont(model, sheetExtrasModel)
            return
        }
        if (model.fontScalingType == TextScalingType.Type2) {
            if (model.originalFont != model.font) {
                shrinkFont(model)
                return
            }
        }
        return
    }

    // 字体变大
    if (model.fontScalingType == TextScalingType.Type2) {
        enlargeFont(model)
        fitFont(model, sheetExtrasModel)
        return
    }
}

/**
 * 调小字体
 */
private fun shrinkFont(
    model: TextModel
) {
    // One step down the size ladder; Size16 is the smallest and stays unchanged.
    model.font = when (model.font) {
        TextFontSize.Size16 -> model.font
        TextFontSize.Size20 -> TextFontSize.Size16
        TextFontSize.Size24 -> TextFontSize.Size20
        TextFontSize.Size32 -> TextFontSize.Size24
        TextFontSize.Size40 -> TextFontSize.Size32
        TextFontSize.Size48 -> TextFontSize.Size40
        TextFontSize.Size56 -> TextFontSize.Size48
        TextFontSize.Size64 -> TextFontSize.Size56
        TextFontSize.Size72 -> TextFontSize.Size64
        TextFontSize.Size84 -> TextFontSize.Size72
        TextFontSize.Size96 -> TextFontSize.Size84
        TextFontSize.Size112 -> TextFontSize.Size96
        TextFontSize.Size128 -> TextFontSize.Size112
        TextFontSize.Size144 -> TextFontSize.Size128
        TextFontSize.Size168 -> TextFontSize.Size144
        TextFontSize.Size176 -> TextFontSize.Size168
        TextFontSize.Size192 -> TextFontSize.Size176
    }
}

/**
 * 调大字体
 */
private fun enlargeFont(
    model: TextModel
) {
    // One step up the size ladder; Size192 is the largest and stays unchanged.
    model.font = when (model.font) {
        TextFontSize.Size16 -> TextFontSize.Size20
        TextFontSize.Size20 -> TextFontSize.Size24
        TextFontSize.Size24 -> TextFontSize.Size32
        TextFontSize.Size32 -> TextFontSize.Size40
        TextFontSize.Size40 -> TextFontSize.Size48
        TextFontSize.Size48 -> TextFontSize.Size56
        TextFontSize.Size56 -> TextFontSize.Size64
        TextFontSize.Size64 -> TextFontSize.Size72
        TextFontSize.Size72 -> TextFontSize.Size84
        TextFontSize.Size84 -> TextFontSize.Size96
        TextFontSize.Size96 -> TextFontSize.Size112
        TextFontSize.Size112 -> TextFontSize.Size128
        TextFontSize.Size128 -> TextFontSize.Size144
        TextFontSize.Size144 -> TextFontSize.Size168
        TextFontSize.Size168 -> TextFontSize.Size176
        TextFontSize.Size176 -> TextFontSize.Size192
        TextFontSize.Size192 -> TextFontSize.Size192
    }
}

/**
 * 字体拦截
 */
fun TextModel.fontIntercept(
    sheetExtrasModel: SheetExtrasModel
) {
    if (isIntercept.not()) {
        return
    }
    // Indexes of stars already in the text, so they can be restored after the padding stars added
    // below are stripped.
    val specialPosition = mutableListOf<Int>()
    this.text.forEachIndexed { index, c ->
        if (c == '☆') {
            specialPosition.add(index)
        }
    }

    if (rect != null) {
        if (typesetting == Typesetting.Horizontal) {
            val rectHeight = rect!!.size.height

            val gapCount = letterSpacing / font.size
            val fontWidth = font.size

            var measurementWidth = rect!!.size.width
            if (gapCount > 0) {
                measurementWidth -= letterSpacing
            }

            val stringList =  mutableListOf<String>()
            var sb = StringBuilder()
            var count = 0
            // Same wrap as the layout, but padding uses gapCount stars instead of gapCount*2
            // spaces. The stars mark padding that can be removed later.
            text.forEach { char ->
                if ((sb.textSize(
                        font,
                        sheetExtrasModel.charset
                    ) + char.toString()
                        .textWidth(font, sheetExtrasModel.charset)) > measurementWidth
                ) {
                    stringList.add(sb.toString())
                    count++
                    sb = StringBuilder()
                }
                sb.append(char)
                if (gapCount > 0) {
                    for (i in 0 until gapCount) {
                        sb.append("☆")
                    }
                }
            }
            // Keeps a non-blank trailing buffer as the final line.
            if (sb.isNotBlank()) {
                stringList.add(sb.toString())
            }
            if (count != 0) {
                // Compares the bottom of the last wrapped line with the rect bottom. Example:
                // count 3, font 24, lineHeight 8 and rect height 100 give 96 + 24 = 120 > 100, so
                // the last line is dropped.
                val texMaxHeight = point.y + count * (fontWidth + lineHeight)
                val rectMaxHeight = point.y + rectHeight
                // If the wrapped text would overflow the rect, the last line is dropped and the
                // process repeats. Each recursion needs count>0 and more than one line to
                // continue.
                if (texMaxHeight + fontWidth > rectMaxHeight && stringList.size > 1) {
                    stringList.removeAt(stringList.size - 1)
                    val stringBuffer = StringBuffer()
                    stringList.forEach {
                        stringBuffer.append(it)
                    }
                    val sb = StringBuilder()
                    val text = stringBuffer.toString().replace("☆", "")
                    text.forEach { c ->
                        // 在原位置重新插入特殊标记
                        if (specialPosition.contains(sb.length)) {
                            sb.append("☆")
                        }
                        sb.append(c)
                    }
                    this.text = sb.toString()
                    fontIntercept(sheetExtrasModel)
                }
            }
        }
    }
}

/**
 * Standard 2D rotation about center in degrees, truncated toward zero by toInt. Example: (10,0)
 * about (0,0) by -90 gives roughly (0,-10).
 */
private fun Point.rotatePoint(center: Point, rotation: Float): Point {
    val centerX = (this.x - center.x).toFloat()
    val centerY = (this.y - center.y).toFloat()
    val radians = (rotation * Math.PI / 180).toFloat()
    return Point(
        (centerX * cos(radians) - centerY * sin(radians) + center.x).toInt(),
        (centerX * sin(radians) + centerY * cos(radians) + center.y).toInt()
    )
}

/**
 * One row per parse type, selected by parseType.type - 1. The rows hold 4, 4, 5, 4, 4, 5 and 9
 * entries, and fontCode and sizeMagnifyCommand index them by position.
 */
private val fontCommands: Array<Array<String>> = arrayOf(
    arrayOf("55 0", "20 0", "24 0", "28 0"),
    arrayOf("55 0", "20 0", "24 0", "28 0"),
    arrayOf("55 0", "6 0", "24 0", "28 0", "4 0"),
    arrayOf("55 0", "3 0", "8 0", "28 0"),
    arrayOf("55 0", "3 0", "8 0", "4 0"),
    arrayOf("55 0", "3 1", "24 0", "28 0", "4 0"),
    arrayOf(
        "55 0", "20 0", "24 0", "28 0",
        "55 11", "24 11",
        "55 33", "24 22", "24 33"
    )
)

/**
 * parseType.type must lie in 1..7; any other value throws.
 */
private val TextModel.fontCodesFor: Array<String> get() = fontCommands[parseType.type - 1]

/**
 * Type7 picks an entry by exact size, using the last entry for unlisted sizes. Other types pick by
 * divisibility with 32 tested first, so 96 uses entry 4 and 48 uses entry 2. A four-entry row
 * throws on index 4 and falls back to entry 0.
 */
private val TextModel.fontCode: String
    get() = when {
        parseType == TextFontParseType.Type7 -> when (font) {
            TextFontSize.Size16 -> fontCodesFor[0]
            TextFontSize.Size24 -> fontCodesFor[2]
            TextFontSize.Size32 -> fontCodesFor[4]
            TextFontSize.Size48 -> fontCodesFor[5]
            TextFontSize.Size64 -> fontCodesFor[6]
            TextFontSize.Size72 -> fontCodesFor[7]
            TextFontSize.Size96 -> fontCodesFor[8]
            else -> fontCodesFor[8]
        }
        else -> when {
            font.size % 32 == 0 -> {
                try { fontCodesFor[4] } catch (e: Exception) { fontCodesFor[0] }
            }
            font.size % 28 == 0 -> fontCodesFor[3]
            font.size % 24 == 0 -> fontCodesFor[2]
            font.size % 20 == 0 -> fontCodesFor[1]
            else -> fontCodesFor[0]
        }
    }

private val TextModel.sizeCommand: String get() = sizeMagnifyCommand

/**
 * The magnification matches the entry fontCode picked. The try checks whether entry 4 exists: if
 * it does, 64 gives SETMAG 2; on a four-entry row 64 falls back to 64/16 = 4. Type7 sizes are
 * carried by the entry itself, so it always uses 1.
 */
private val TextModel.sizeMagnifyCommand: String
    get() =
        when {
            parseType == TextFontParseType.Type7 -> magnifyCommand(1)
            font.size % 32 == 0 -> {
                try {
                    fontCodesFor[4]
                    magnifyCommand(font.size / 32)
                } catch (e: Exception) {
                    magnifyCommand(font.size / 16)
                }
            }
            font.size % 28 == 0 -> magnifyCommand(font.size / 28)
            font.size % 24 == 0 -> magnifyCommand(font.size / 24)
            font.size % 20 == 0 -> magnifyCommand(font.size / 20)
            font.size % 16 == 0 -> magnifyCommand(font.size / 16)
            else -> magnifyCommand(1)
        }

/**
 * CRLF is used when PrinterState.isDeviceSupported() is true, otherwise LF. The same rule applies
 * to every command below.
 */
private fun magnifyCommand(magnification: Int): String {
    return if (PrinterState.isDeviceSupported()) {
        "SETMAG $magnification $magnification\r\n"
    } else {
        "SETMAG $magnification $magnification\n"
    }
}

/**
 * Inverse text of TextInverseType.Type2 selects the TR-prefixed command for each angle; otherwise
 * the plain text command is used.
 */
private val TextModel.rotationCommand: String get() {
    return when (rotationAngle) {
        RotationAngle.RotationAngle0 -> if (isInverse && textInverseType == TextInverseType.Type2) "TR" else "T"
        RotationAngle.RotationAngle90 -> if (isInverse && textInverseType == TextInverseType.Type2) "TR90" else "VT"
        RotationAngle.RotationAngle180 -> if (isInverse && textInverseType == TextInverseType.Type2) "TR180" else "T180"
        RotationAngle.RotationAngle270 -> if (isInverse && textInverseType == TextInverseType.Type2) "TR270" else "T270"
    }
}

/**
 * Empty unless the model is colorful.
 */
private val TextModel.layer0Command: String get() {
    return if (PrinterState.isDeviceSupported()) {
        if (isColorful) "SETLAYER 0 \r\n" else ""
    } else {
        if (isColorful) "SETLAYER 0 \n" else ""
    }
}

private val TextModel.layer1Command: String get() {
    return if (PrinterState.isDeviceSupported()) {
        if (isColorful) "SETLAYER 1 \r\n" else ""
    } else {
        if (isColorful) "SETLAYER 1 \n" else ""
    }
}

/**
 * Bold state is written for every model, so a previous model's SETBOLD 1 does not carry over.
 * boldOffCommand resets it only after bold text.
 */
private val TextModel.boldCommand: String get() {
    return if (PrinterState.isDeviceSupported()) {
        if (isBold) "SETBOLD 1\r\n" else "SETBOLD 0\r\n"
    } else {
        if (isBold) "SETBOLD 1\n" else "SETBOLD 0\n"
    }
}

private val TextModel.boldOffCommand: String get() {
    return if (PrinterState.isDeviceSupported()) {
        if (isBold) "SETBOLD 0\r\n" else ""
    } else {
        if (isBold) "SETBOLD 0\n" else ""
    }
}

/**
 * Fields are written as command, font code, x, y, then the text as-is.
 */
private val TextModel.textCommand: String get() {
    return if (PrinterState.isDeviceSupported()) {
        "${rotationCommand} ${fontCode} ${point.x} ${point.y} $text\r\n"
    } else {
        "${rotationCommand} ${fontCode} ${point.x} ${point.y} $text\n"
    }
}

/**
 * Walks UTF-16 units one at a time. A unit that is one byte in the charset counts half the font
 * size; a multibyte one counts the full size. Example: "A中" at 24 in GBK gives 12+24 = 36. Blank
 * strings, including all-space padding, measure 0.
 */
fun String?.textWidth(
    fontSize: TextFontSize,
    charset: Charset
): Int {
    if (this.isNullOrBlank()) {
        return 0
    }

    var count = 0

    val length = this.length
    for (i in 0 until length) {
        val index = i + 1
        val c = this.substring(i, index)
        val bs = c.toByteArray(charset)
        // Under UTF-8, accented Latin letters are multibyte, so isVietnamese keeps them at half
        // width.
        if (bs.size > 1) {
            when (charset.name()) {
                "UTF-8" -> count += if (c.isVietnamese()) fontSize.size / 2 else fontSize.size
                else -> count += fontSize.size
            }
        } else {
            count += (fontSize.size / 2)
        }
    }

    return count
}

fun StringBuffer.textSize(
    fontSize: TextFontSize,
    charset: Charset
): Int {
    return this.toString().textWidth(fontSize, charset)
}

/**
 * Without a charset, the measurement uses GBK.
 */
fun StringBuilder.textSize(
    fontSize: TextFontSize,
    charset: Charset = Charset.forName("GBK")
): Int {
    return this.toString().textWidth(fontSize, charset)
}

/**
 * True only when the whole string is made of the listed accented letters, A–Z or punctuation,
 * matched case-insensitively in Unicode. textWidth calls it on single characters.
 */
fun String.isVietnamese(): Boolean {
    val regexAll =
        "(?:[ẮẰẲẴẶĂẤẦẨẪẬÂÁÀÃẢẠĐẾỀỂỄỆÊÉÈẺẼẸÍÌỈĨỊỐỒỔỖỘÔỚỜỞỠỢƠÓÒÕỎỌỨỪỬỮỰƯÚÙỦŨỤÝỲỶỸỴ]|[A-Z]|\\p{P})++"

    val pattern = Pattern.compile(regexAll, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)

    return this.matches(pattern.toRegex())
}

/**
 * 是否可打印
 */
fun String?.isPrintable(
    charset: Charset = Charset.forName("GBK")
): Boolean {
    // Null or blank input counts as printable.
    if (this.isNullOrBlank()) {
        return true
    }
    var result: Boolean
    // UTF-8 also allows any Unicode letter. Other charsets allow only Han characters, punctuation,
    // ASCII letters and digits, the listed symbols and whitespace.
    when (charset.name()) {
        "UTF-8" -> {
            result = this.matches(Regex("[\\p{sc=Han}\\p{P}\\p{L}！@#￥%&*（）!@#\$%^&*()A-Za-z0-9\\s]*"))
        }
        else -> {
            result = this.matches(Regex("[\\p{sc=Han}\\p{P}！@#￥%&*（）!@#\$%^&*()A-Za-z0-9\\s]*"))
        }
    }
    if (result) {
        // The whitespace class admits newlines, so this explicit check makes any "\n" unprintable.
        if (this.contains("\n")) {
            result = false
        }
    }
    return result
}
