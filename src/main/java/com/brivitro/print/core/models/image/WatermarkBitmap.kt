/*
 * Builds a watermark bitmap offscreen. A FrameLayout holds a RecyclerView grid of column cells per
 * row, whose adapter receives the text settings and column * rows items; the frame is measured
 * within width × height, laid out at its measured size and drawn to a bitmap. createTextView makes
 * a standalone greyed, rotated text view that is already measured and laid out. crop cuts a bitmap
 * from its top-left corner, and toBitImage turns a possibly null bitmap into a dithered bit image.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.print.core.models.utlis.BitImage
import com.brivitro.print.core.ext.appContext
import com.brivitro.print.core.models.utlis.toBitImage

fun renderWatermarkBitmap(
    data: String,
    textSize: Float,
    maxWidth: Int,
    grayscale: Int,
    width: Int,
    height: Int,
    rotate: Float,
    column: Int,
    rows: Int
): Bitmap? {

    // An item count of column * rows is needed to fill the grid. GridLayoutManager rejects a span
    // count below 1.
    val frameLayout = FrameLayout(appContext)
    val content = RecyclerView(appContext).apply {
        layoutManager = GridLayoutManager(appContext, column)
        adapter = WatermarkAdapter(data, textSize, maxWidth, grayscale, rotate, column * rows)
    }
    // The frame is never attached to a window, so the explicit measure, layout and draw calls
    // below are what give it a size and pixels.
    frameLayout.addView(content)

    // With AT_MOST, the result can be smaller than width × height if the grid content is smaller.
    frameLayout.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
    )

    // 布局 View
    frameLayout.layout(
        0,
        0,
        frameLayout.measuredWidth,
        frameLayout.measuredHeight
    )

    // A zero-sized layout, for example from empty data or rows = 0, returns null instead of
    // throwing from createBitmap.
    if (frameLayout.measuredWidth > 0 && frameLayout.measuredHeight > 0) {
        val bitmap = Bitmap.createBitmap(
            frameLayout.measuredWidth,
            frameLayout.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        frameLayout.draw(canvas)
        return bitmap
    }
    return null
}

/**
 * Builds the view with a pixel text size, wrapping text, a white background and fake bold. It then
 * measures the view at most maxWidth wide with unlimited height and lays it out, so its measured
 * size is set before any parent uses it.
 */
internal fun createTextView(
    data: String?,
    textSize: Float,
    maxWidth: Int,
    grayscale: Int,
    rotate: Float,
): TextView {
    return AppCompatTextView(appContext).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        setSingleLine(false)
        text = data
        setBackgroundColor(Color.WHITE)
        // Rotation is applied about the view's pivot when it is drawn, so the measured size stays
        // that of the unrotated text.
        setRotation(rotate)
        // 设置为位图的颜色
        val g = 255 - grayscale
        // Text color is 255 - grayscale. Grayscale 0 gives white text on the white background, and
        // 255 gives black. Values outside 0..255 give black; for example, 300 makes g = -45, which
        // becomes 0.
        val color = if (g < 0 || g > 255) {
            0
        } else {
            g
        }
        setTextColor(Color.argb(255, color, color, color))
        paint.isFakeBoldText = true
        //进行measure，不然宽度有问题
        measure(
            View.MeasureSpec.makeMeasureSpec(
                maxWidth,
                View.MeasureSpec.AT_MOST
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        //进行layout
        layout(0, 0, measuredWidth, measuredHeight)
    }
}


fun Bitmap.crop(newWidth: Int, newHeight: Int): Bitmap {
    // The requested size is clamped to the bitmap, and the crop always starts at the top-left
    // corner.
    val width = if (newWidth > this.width) this.width else newWidth
    val height = if (newHeight > this.height) this.height else newHeight
    // With a null matrix the region is taken untransformed: asking for 100 × 50 from an 80 × 60
    // bitmap gives 80 × 50.
    return Bitmap.createBitmap(this, 0, 0, width, height, null, false)
}

/**
 * 转换为灰度bit图像
 */
fun toBitImage(bitmap: Bitmap?): BitImage {
    // A null bitmap becomes a blank 1×1 image, so callers never get null.
    return bitmap?.let { it.toBitImage(-1, true) } ?: BitImage(1, 1)
}
