/*
 * Renders a sheet into a bitmap rather than sending it to a device. beginSheet configures the
 * DefaultSheetBuffer, lets the base printer render, then may crop the result and keep it as the
 * held value; sendOutput does nothing. setShowRect and setCropEnabled return the printer for
 * chaining and only take effect if called before beginSheet.
 */
package app.print.preview

import android.graphics.Bitmap

import com.brivitro.print.core.ValueHolder
import com.brivitro.print.core.models.SheetExtrasModel
import app.print.buffer.DefaultSheetBuffer
import com.brivitro.print.core.printer.BasePrinter

class BitmapPrinter : BasePrinter<Unit>(DefaultSheetBuffer()), ValueHolder<Bitmap?> {
    private var value: Bitmap? = null

    override fun getValue(): Bitmap? = value

    override fun setValue(newValue: Bitmap?) {
        value = newValue
    }

    private var showRect: Boolean = false

    fun setShowRect(showRect: Boolean): BitmapPrinter {
        this.showRect = showRect
        return this
    }

    @Throws(InterruptedException::class)
    override fun beginSheet(sheetExtrasModel: SheetExtrasModel, printData: Any?) {
        (parser as DefaultSheetBuffer).apply {
            scaleToFit = this@BitmapPrinter.showRect
            renderEnabled = cropEnabled
        }
        super.beginSheet(sheetExtrasModel, printData)
        var tempBitmap = (parser as DefaultSheetBuffer).bitmap
        if (tempBitmap == null) {
            tempBitmap = null
        } else if (sheetExtrasModel.offsetX in 1 until tempBitmap.width) {
            // 按对齐方式裁剪到目标宽度
            var startX = 0
            // Cropping happens only when offsetX is between 1 and width minus 1. For example, with
            // width 576 and offsetX 384, startX is 96 for center, 192 for right, and stays 0 for
            // any other alignment.
            when (sheetExtrasModel.alignType) {
                SheetExtrasModel.ALIGN_CENTER -> startX = (tempBitmap.width - sheetExtrasModel.offsetX) / 2
                SheetExtrasModel.ALIGN_RIGHT -> startX = tempBitmap.width - sheetExtrasModel.offsetX
            }
            // If createBitmap fails, the uncropped bitmap is kept.
            tempBitmap = try {
                Bitmap.createBitmap(tempBitmap, startX, 0, sheetExtrasModel.offsetX, tempBitmap.height)
            } catch (e: Exception) {
                tempBitmap
            }
        }
        value = tempBitmap
    }

    private var cropEnabled: Boolean = false

    fun setCropEnabled(cropEnabled: Boolean): BitmapPrinter {
        this.cropEnabled = cropEnabled
        return this
    }

    override fun sendOutput(t: Unit, sheetExtrasModel: SheetExtrasModel, printData: Any?) {
        // do nothing
    }
}
