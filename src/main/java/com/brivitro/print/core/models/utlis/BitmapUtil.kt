/*
 * Converts Android bitmaps into 1-bit BitImage data for printing and back. A bitmap is flattened
 * onto white and turned into a gray array with rows padded to a multiple of 8. That array is cut
 * into black and white by a given threshold, Floyd-Steinberg dithering, the non-white mean, Otsu's
 * method, or whichever of mean and Otsu agrees more with a dithered copy. The file also rotates
 * bitmaps, draws a BitImage or gray array back into a bitmap, and slices an ImageModel into
 * positioned pieces for encoding.
 */
package com.brivitro.print.core.models.utlis

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log
import com.brivitro.print.core.FeatureFlags
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.Point

// Mean gray value of all non-white pixels
private fun Array<IntArray>.meanGray(): Int {
    // For a row 255, 100, 201 the sum is 301 over 2 pixels, and integer division gives 150.
    var sum = 0L
    var base = 0
    for (arr in this) {
        // Pure white (255) is skipped so a large white background does not pull the mean up; the
        // mean covers only ink and mid tones.
        for (num in arr) if (num != 255) {
            sum += num.toLong()
            base++
        }
    }
    // When every pixel is 255, base stays 0 and white (255) is returned, so no pixel falls below it.
    return if (base == 0) 255 else (sum / base).toInt()
}

fun Bitmap.drawWhiteBackground(): Bitmap {
    val paint = Paint()
    paint.color = Color.WHITE
    // The copy has the same size and config as the source; white is painted first so transparent
    // pixels read as white rather than as black or zero.
    val bitmap = Bitmap.createBitmap(width, height, this.config)
    val canvas = Canvas(bitmap)
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    // With normal blending over the white fill, partly transparent black comes out as a gray
    // rather than pure black.
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bitmap
}

// 抖动处理
private fun Array<IntArray>.ditherFloydSteinberg(): Array<IntArray> {
    // copy array of 2d array
    val processArray = Array(this.size) { this[it].copyOf() }
    val height = processArray.size
    // The width comes from the first row, so the array needs at least one row; an empty array
    // makes this throw.
    val width = processArray[0].size
    for (y in 0 until height) {
        for (x in 0 until width) {
            val oldpixel: Int = processArray[y][x]
            // Pixels at or above 0x80 become white, others black, and the rounding error spreads
            // to neighbours with weights 7/16, 3/16, 5/16 and 1/16.
            val newpixel = if (oldpixel >= 0x80) 255 // set it to white
            else 0 // set it to black
            processArray[y][x] = newpixel
            // Shares are truncated toward zero: an old value of 100 becomes 0 with error 100,
            // sending 43 right, 18 below-left, 31 below and 6 below-right.
            val error = oldpixel - newpixel
            if (x + 1 < width) processArray[y][x + 1] += (error * 7.0 / 16).toInt()
            if (y + 1 >= height) continue
            // x - 1 > 0 also skips column 0, so the lower-left share of the error from column 1 is
            // dropped.
            if (x - 1 > 0) processArray[y + 1][x - 1] += (error * 3.0 / 16).toInt()
            processArray[y + 1][x] += (error * 5.0 / 16).toInt()
            if (x + 1 < width) processArray[y + 1][x + 1] += (error * 1.0 / 16).toInt()
        }
    }
    return processArray
}

/**
 * For each level i, pixels at or below i form one class and the rest the other, and the level with
 * the largest weighted squared difference of class means wins. For pixels 0, 0, 255, 255, every
 * level from 0 to 254 scores the same, so t ends at 254 and only the zeros turn black.
 */
private fun Array<IntArray>.otsuThreshold(): Int {
    val height = this.size
    val width = this[0].size
    val valueCount = (width * height).toDouble()
    val histogram = IntArray(256)
    var sum: Long = 0
    for (x in 0 until height) {
        for (y in 0 until width) {
            val p = this[x][y]
            // Indexes the histogram by gray value, so every entry must lie in 0..255; a dithered
            // array can hold values outside that range.
            histogram[p]++
            sum += p.toLong()
        }
    }
    // 阈值
    var t = 0
    // 组间方差
    var sigma = 0.0
    var shade = 0.0
    var total = 0L
    for (i in 0..255) {
        shade += histogram[i].toDouble()
        val factor: Double = valueCount - shade
        // Skips levels where either class would be empty, which avoids dividing by zero in u0 or
        // u1.
        if (shade == 0.0 || factor == 0.0) continue
        total += (i * histogram[i]).toLong()
        // 黑色像素灰度均值
        val u0 = total / shade
        // 白色像素灰度均值
        val u1 = (sum - total) / factor
        // Between-class variance is weighted by the two pixel counts; >= lets a later equal
        // maximum replace t, so ties pick the highest level.
        val factor2 = shade * factor * (u0 - u1) * (u0 - u1)
        if (factor2 >= sigma) {
            t = i
            sigma = factor2
        }
    }
    return t
}

fun Bitmap.rotate(degree: Float): Bitmap {
    // Angles within 0.1 degree of zero return the same bitmap unchanged and allocate nothing.
    return if ((degree - 0f).toDouble() in -0.1..0.1) {
        this
    } else {
        val matrix = Matrix()
        // The angle is negated, so a positive degree turns the image counter-clockwise about its
        // centre.
        matrix.setRotate(-degree, width.toFloat() / 2, height.toFloat() / 2)
        // when compares the Float exactly, so only 90, 180 and 270 skip the white fill; 90.5 or
        // -90 are flattened onto white.
        return when (degree) {
            90f, 180f, 270f -> {
                // At these angles the rotated rectangle fills its new bounds, so a 100 × 40 bitmap
                // turned 90 degrees becomes 40 × 100.
                Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
            }
            else -> {
                // Other angles grow the bounding box with uncovered corners, so those corners are
                // filled white before the bitmap is used.
                Bitmap.createBitmap(this, 0, 0, width, height, matrix, true).drawWhiteBackground()
            }
        }
    }
}

fun Bitmap.toBitImage(
    /**
     * -1: use Floyd-Steinberg dithering
     * -2: Mean Weighted Method to get threshold
     * -3: use otsu threshold
     * other out of range values: choose between mean and otsu threshold
     */
    threshold: Int = -4,
    hasTransparent: Boolean = true
): BitImage {
    val image = if (hasTransparent) {
        drawWhiteBackground()
    } else {
        this
    }
    var grays = image.toIntArrays()
    var t = threshold
    // A threshold in 0..255 is used as given: with t = 128, gray 127 becomes black and 128 stays
    // white.
    if (!(t in 0..255)) { // out of range, tool should calculate the threshold
        if (t == -1) {
            // Every dithered cell ends at exactly 0 or 255, since errors only flow to cells not
            // yet visited, so any cut between them, such as 180 below, gives the same split.
            grays = grays.ditherFloydSteinberg()
            // After dithering, pixels tend toward 0 or 255, so a fixed cut of 180 sorts them.
            t = 180
        } else if (t == -2) { // 使用平均方法
            t = grays.meanGray()
        } else if (t == -3) {
            t = grays.otsuThreshold()
        } else {
            val originThreshold = grays.meanGray()
            val originThresholdDitherAdd = grays.otsuThreshold()
            t = originThreshold

            // When mean and Otsu disagree, each one scores a point for every pixel where it
            // matches the dithered black or white choice; on a tie Otsu is used.
            if (originThreshold != originThresholdDitherAdd) {
                // Pixels exactly equal to a threshold score for neither choice, since the tests
                // use strict < and >.
                var matrixCount = 0
                var otsuCount = 0

                // Count how often each threshold agrees with the dithered result
                grays.ditherFloydSteinberg().forEachIndexed { y, ints ->
                    ints.forEachIndexed { x, value ->
                        val old = grays[y][x]
                        //黑色
                        if (value == 0) {
                            //平均黑色
                            if (old < originThreshold) {
                                matrixCount++
                            }
                            //OSTU黑色
                            if (old < originThresholdDitherAdd) {
                                otsuCount++
                            }
                        } else {//白色
                            //平均白色
                            if (old > originThreshold) {
                                matrixCount++
                            }
                            //OSTU白色
                            if (old > originThresholdDitherAdd) {
                                otsuCount++
                            }
                        }
                    }
                }
                // For example, matrixCount 950 against otsuCount 940 keeps the mean threshold.
                if (matrixCount <= otsuCount) {
                    t = originThresholdDitherAdd
                }
            }
        }
    }
    val bitImage = BitImage(width, height)
    grays.forEachIndexed { y, row ->
        row.forEachIndexed { x, value ->
            if (value < t) {
                // A gray strictly below t sets the bit, which prints black; a value equal to t
                // stays white.
                bitImage.set(x, y)
            }
        }
    }
    return bitImage
}

fun BitImage.toBitmap(): Bitmap {
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        for (x in 0 until width) {
            // Pixels are stored row by row: (3, 2) in a 10-wide image lands at index 10 * 2 + 3 =
            // 23.
            pixels[width * y + x] = if (this.get(x, y)) {
                Color.BLACK
            } else {
                // Unset bits become transparent, not white, so the bitmap can be drawn over a
                // background.
                Color.TRANSPARENT
            }
        }
    }
    // Set the pixels in a Bitmap object
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

fun Array<IntArray>.toBitmap(threshold: Int, backgroundcolor: Int): Bitmap {
    if (!((0..255).contains(threshold))) {
        // Its result is thrown away, so this array is never dithered; out-of-range thresholds use
        // a fixed 0x80 cut.
        ditherFloydSteinberg()
    }
    // Rows are joined into one row-major list, and the bitmap width comes from the first row, so
    // rows padded by toIntArrays give a bitmap of the padded width.
    val bitset = reduce() { l1, l2 ->
        l1.plus(l2)
    }.map {
        // Values at or above the threshold take backgroundcolor and lower ones black: threshold
        // 100 maps 100 to background and 99 to black.
        if (if ((0..255).contains(threshold)) it >= threshold else it >= 0x80) {
            backgroundcolor
        } else {
            Color.BLACK
        }
    };

    // Set the pixels in a Bitmap object
    return Bitmap.createBitmap(
        bitset.toIntArray(),
        this[0].size,
        this.size,
        Bitmap.Config.ARGB_8888
    )
}

/**
 * 转换为灰度数组
 * Convert to gray array
 */
fun Bitmap.toIntArrays(): Array<IntArray> {
    // A 10-pixel-wide bitmap gives rows of ((10 - 1) / 8 + 1) * 8 = 16 cells, and the last 6 stay
    // white.
    val pixels = IntArray(width * height)
    // Create 2D array to play with, rows padded to a multiple of 8 with white
    val pixels2D = Array(height) { IntArray(((width - 1) / 8 + 1) * 8) { 255 } }

    // Read all pixels row by row into the 1D array
    getPixels(pixels, 0, width, 0, 0, width, height)

    // Converted value for current pixel
    var value: Int
    for (y in 0 until height) {
        for (x in 0 until width) {
            // Only the RGB bytes are read and alpha is ignored, so a fully transparent pixel with
            // zero RGB counts as black unless the bitmap was flattened onto white first.
            val color = pixels[width * y + x]
            // Weighted luminance, scaled by 128
            val current = ((color and 0x00FF0000) shr 16) * 38 +
                    ((color and 0x0000FF00) shr 8) * 75 +
                    (color and 0x000000FF) * 15

            // The weights 38+75+15 sum to 128, so shifting right by 7 gives 0..255; white 255*128
            // >> 7 = 255.
            value = current shr 7
            // Pure red gives 255 * 38 = 9690, and 9690 shr 7 = 75, a dark gray.
            if (value > 0xFF) {
                value = 0xFF
            }
            if (value < 0x00) {
                value = 0x00
            }
            pixels2D[y][x] = value
        }
    }
    return pixels2D
}

/**
 * Splits the image into slices, each as its own image model
 */
fun ImageModel.toPrintImageModelList(): List<ImageModel> {
    val time = System.currentTimeMillis()
    // Each slice carries its offset in it.second and it.third, which is added to this model's
    // origin.
    return this.data.cutBitImage(this.sliceLine, 0, this.sliceWhiteSize).map {
        // Pieces keep only isColorful from this model; imageType, slice settings and closeScaling
        // fall back to their defaults.
        ImageModel(
            Point(
                this.point.x + it.second,
                this.point.y + it.third
            ),
            it.first,
            isColorful = this.isColorful
        )
    }.let {
        if (FeatureFlags.isEnabled()) {
            Log.d("Print-Cuttime", "${this}--${System.currentTimeMillis() - time}")
        }
        it.toList()
    }
}
