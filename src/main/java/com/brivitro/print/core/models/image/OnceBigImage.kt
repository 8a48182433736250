/*
 * Renders a list of print models into one white page bitmap. Text, QR code and barcode models are
 * converted into images at the same time on a shared coroutine scope, and the calling thread
 * blocks until every result is ready. The converted elements are then drawn in list order, so
 * later elements paint over earlier ones; only lines, boxes and images are drawn. When showReact
 * is true, debug outlines are drawn on top of the content: green around the sub-images split from
 * each image model, and red around each rendered text image.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import com.brivitro.print.core.FeatureFlags
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.Rect
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.Size
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.toBitmap
import com.brivitro.print.core.models.utlis.toPrintImageModelList
import com.brivitro.print.core.newMainScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Conversion jobs below are started on this shared scope rather than as children of runBlocking,
 * so the blocking call only waits on them through await.
 */
internal val scope = newMainScope()

/**
 * pageWidth and pageHeight set the output size in pixels and must be positive, because
 * Bitmap.createBitmap rejects zero or negative sizes.
 */
fun List<BaseModel>.toBitmap(
    pageWidth: Int,
    pageHeight: Int,
    sheetExtrasModel: SheetExtrasModel,
    showReact: Boolean = true
): Bitmap {
    // runBlocking turns this into a synchronous call that returns only after all conversions and
    // all drawing have finished.
    return runBlocking {
        val time = System.currentTimeMillis()
        val bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        // A new ARGB_8888 bitmap starts fully transparent, so the whole page is filled white
        // first.
        canvas.drawRect(
            0f,
            0f,
            pageWidth.toFloat(),
            pageHeight.toFloat(),
            paint
        ) // 设置背景颜色
        paint.color = Color.BLACK // 还原画笔颜色
        val reactLists = ArrayList<Deferred<List<ImageModel>>>()
        // Text jobs add to this list from the scope's threads at the same time, hence the
        // thread-safe list; the entries follow completion order, not input order.
        val textReactLists = CopyOnWriteArrayList<Rect>()
        // 处理各种元素转图
        val deferreds = map {
            when (it) {
                is TextModel -> {
                    scope.async {
                        // The text image's position and pixel size are kept for the red outline;
                        // for example, a 100x30 image at (10,20) gives a box from (10,20) to
                        // (110,50).
                        val textImage = TextBitmapRenderer.toImageModel(it, pageWidth, pageHeight, sheetExtrasModel)
                        textReactLists.add(
                            Rect(
                                textImage.point,
                                Size(textImage.data.width, textImage.data.height)
                            )
                        )
                        textImage
                    }
                }
                is QRCodeModel -> {
                    scope.async { it.toImage() }
                }
                is BarcodeModel -> {
                    scope.async { it.toImage(pageWidth) }
                }
                is ImageModel -> {
                    if (showReact) {
                        // This split into sub-image models is used only for the green outlines;
                        // the image itself is still drawn whole below.
                        reactLists.add(scope.async { it.toPrintImageModelList() })
                    }
                    // Image models are already drawable and are only wrapped so every entry has
                    // the same Deferred type.
                    scope.async { it }
                }
                else -> {
                    scope.async { it }
                }
            }
        }
        // awaitAll fails as soon as any conversion fails, and the exception escapes toBitmap.
        val eles = deferreds.awaitAll()
        // 画图
        for (ele in eles) {
            // Only the color is reset here; strokeWidth and style keep whatever the last line or
            // box set.
            paint.color = Color.BLACK // 还原画笔颜色
            // 画线
            if (ele is LineModel) {
                // The stroke is one pixel wider than lineWidth, so a lineWidth of 2 draws 3 px and
                // a lineWidth of 0 still draws 1 px.
                paint.strokeWidth = ele.lineWidth.toFloat() + 1
                canvas.drawLine(
                    ele.point.x.toFloat(),
                    ele.point.y.toFloat(),
                    ele.endPoint.x.toFloat(),
                    ele.endPoint.y.toFloat(),
                    paint
                )
                // 画矩形
            } else if (ele is BoxModel) {
                paint.strokeWidth = ele.lineWidth.toFloat() + 1
                // Inverse boxes are filled solid black; other boxes are drawn as outlines only.
                paint.style = if (ele.isInverse) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
                canvas.drawRect(
                    ele.point.x.toFloat(),
                    ele.point.y.toFloat(),
                    ele.endPoint.x.toFloat(),
                    ele.endPoint.y.toFloat(),
                    paint
                )
            } else if (ele is ImageModel) {
                canvas.drawBitmap(
                    ele.data.toBitmap(),
                    ele.point.x.toFloat(),
                    ele.point.y.toFloat(),
                    paint
                )
            }
        }
        // 开启坐标边框显示
        val awaitReacts = reactLists.awaitAll()
        // These are awaited after the content is drawn, so the outlines sit on top; a 40x20
        // sub-image at (5,5) gets edges at x=5, x=45, y=5 and y=25.
        for (awaitReact in awaitReacts) {
            paint.color = Color.GREEN
            paint.strokeWidth = 1f
            for (react in awaitReact) {
                val point = react.point
                val endPoint =
                    com.brivitro.print.core.models.Point(point.x + react.data.width, point.y + react.data.height)
                canvas.drawLine(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    point.x.toFloat(),
                    endPoint.y.toFloat(),
                    paint
                )
                canvas.drawLine(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    endPoint.x.toFloat(),
                    point.y.toFloat(),
                    paint
                )
                canvas.drawLine(
                    endPoint.x.toFloat(),
                    point.y.toFloat(),
                    endPoint.x.toFloat(),
                    endPoint.y.toFloat(),
                    paint
                )
                canvas.drawLine(
                    point.x.toFloat(),
                    endPoint.y.toFloat(),
                    endPoint.x.toFloat(),
                    endPoint.y.toFloat(),
                    paint
                )
            }
        }

        // Red text outlines are drawn last, on top of both the content and the green outlines.
        if (showReact) {
            // 开启坐标边框显示
            for (react in textReactLists) {
                paint.color = Color.RED
                paint.strokeWidth = 1f
                val point = react.point
                val endPoint =
                    Point(point.x + react.size.width, point.y + react.size.height)
                canvas.drawLine(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    point.x.toFloat(),
                    endPoint.y.toFloat(),
                    paint
                )
                canvas.drawLine(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    endPoint.x.toFloat(),
                    point.y.toFloat(),
                    paint
                )
                canvas.drawLine(
                    endPoint.x.toFloat(),
                    point.y.toFloat(),
                    endPoint.x.toFloat(),
                    endPoint.y.toFloat(),
                    paint
                )
                canvas.drawLine(
                    point.x.toFloat(),
                    endPoint.y.toFloat(),
                    endPoint.x.toFloat(),
                    endPoint.y.toFloat(),
                    paint
                )
            }
        }
        canvas.save()
        // The logged time in milliseconds covers the whole call, including the wait for
        // conversions.
        if (FeatureFlags.isEnabled()) {
            Log.d("Print-bigImage", (System.currentTimeMillis() - time).toString())
        }
        bitmap
    }
}
