/*
 * Collects the models of one sheet between its begin and finish calls and, when renderEnabled is
 * true, draws them into a bitmap at finish. beginSheet stores the page size and clears the cached
 * models, recordModel appends each model in arrival order, and finishSheet renders the cached list
 * with the stored size and scaleToFit. Without a beginSheet call between sheets, models from the
 * previous sheet stay in the list and are rendered again.
 */
package app.print.buffer

import android.graphics.Bitmap
import app.print.sheet.SheetRecorder
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.image.toBitmap

/**
 * 面单缓存器
 */
class DefaultSheetBuffer : SheetRecorder<Unit> {

    /**
     * 模型缓存
     */
    private val models: ArrayList<BaseModel> = arrayListOf()

    /**
     * 页面宽度
     */
    var pageWidth: Int = 0

    /**
     * 页面高度
     */
    var pageHeight: Int = 0

    /**
     * 等比缩放
     */
    var scaleToFit: Boolean = false

    /**
     * 解析图片
     */
    var renderEnabled: Boolean = false

    /**
     * 对应的图片
     */
    var bitmap: Bitmap? = null

    /**
     * Each override passes straight to a public method, so calling resetSheet, appendModel or
     * renderSheet directly has the same effect.
     */
    override fun beginSheet(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, other: Any?) =
        resetSheet(pageWidth, pageHeight, sheetExtrasModel, other)

    @Throws(InterruptedException::class)
    override fun finishSheet(sheetExtrasModel: SheetExtrasModel, other: Any?) =
        renderSheet(sheetExtrasModel, other)

    override fun recordModel(pageWidth: Int,
                             pageHeight: Int,
                             model: BaseModel,
                             sheetExtrasModel: SheetExtrasModel,
                             other: Any?) =
        appendModel(pageWidth, pageHeight, model, sheetExtrasModel, other)

    /**
     * 解析结束
     */
    @Throws(InterruptedException::class)
    fun renderSheet(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        // When rendering is off, bitmap is not touched here and keeps the value it already had.
        if (renderEnabled) {
            // Models are drawn in the order they were recorded, using the page size set by the
            // last resetSheet.
            bitmap = models.toBitmap(pageWidth, pageHeight, sheetExtrasModel, scaleToFit)
        }
    }

    /**
     * 重置参数
     */
    fun resetSheet(pageWidth: Int,
                   pageHeight: Int,
                   sheetExtrasModel: SheetExtrasModel,
                   other: Any?) {
        this.pageWidth = pageWidth
        this.pageHeight = pageHeight
        // Clearing here keeps one sheet's models out of the next render.
        models.clear()
    }

    /**
     * 添加模型
     */
    fun appendModel(pageWidth: Int,
                    pageHeight: Int,
                    model: BaseModel,
                    sheetExtrasModel: SheetExtrasModel,
                    other: Any?) {
        // The page size passed here is ignored, and the same model added twice is kept twice.
        models.add(model)
    }

}
