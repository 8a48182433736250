/*
 * Fans a print job out to attached sub-printers and turns it into output of type T through a
 * SheetRecorder. printPage settles the page width, forwards the page to sub-printers and sends the
 * recorder's begin bytes. printData runs interceptors over the models, orders them, passes them to
 * sub-printers and sends each recorded model. beginSheet forwards to sub-printers, snapshots their
 * ValueHolder values and sends the recorder's finish bytes. Subclasses supply only sendOutput,
 * which receives every chunk in call order.
 */
package com.brivitro.print.core.printer

import android.util.Log
import androidx.annotation.CallSuper
import app.print.sheet.SheetRecorder
import com.google.gson.Gson
import com.brivitro.print.core.FeatureFlags
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.ValueHolder
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.utlis.TextInverseModel
import print.interceptor.PrintInterceptor
import java.io.IOException

abstract class BasePrinter<T>(val parser: SheetRecorder<T>) : Printer {

    /**
     * Optional; when null, printData skips the final pass.
     */
    private var finalInterceptor: PrintInterceptor? = null
    /**
     * In printData, each of these printers gets its own deep copy of the data.
     */
    private val newInstancePrinters = mutableSetOf<Printer>()
    /**
     * These printers all receive the same sorted list, so a model one of them changes is the same
     * object that later printers and this printer's recorder see.
     */
    private val sharedPrinters = mutableSetOf<Printer>()
    /**
     * Applied in insertion order; as a set, it holds a given interceptor instance at most once.
     */
    private val interceptors = mutableSetOf<PrintInterceptor>()
    /**
     * Empty until beginSheet replaces it with a snapshot of sub-printer values.
     */
    var printerValues: Map<Printer, Any> = mutableMapOf()

    /**
     *
     * 收集打印机存储值
     */
    private fun collectValues(): Map<Printer, Any> {
        // Only sub-printers that implement ValueHolder and return a non-null value appear; shared
        // ones are read first, so a printer in both sets keeps its second read.
        val values = mutableMapOf<Printer, Any>()
        this.sharedPrinters.forEach {
            if (it is ValueHolder<*>) {
                it.getValue()?.let { value ->
                    values[it] = value
                }
            }
        }
        this.newInstancePrinters.forEach {
            if (it is ValueHolder<*>) {
                it.getValue()?.let { value ->
                    values[it] = value
                }
            }
        }
        return values
    }

    /**
     *
     * 用拦截器处理每个元素，丢弃返回 null 的元素
     */
    private fun applyInterceptor(
        interceptor: PrintInterceptor,
        pageWidth: Int,
        pageHeight: Int,
        data: List<BaseModel>,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ): List<BaseModel> {
        val result = mutableListOf<BaseModel>()
        // Each model gets its own Chain, and a null result drops it: input [a, b, c] with null for
        // b gives [a, c].
        data.forEach {
            val interceptResult = interceptor.intercept(
                Chain(
                    pageWidth, pageHeight, it, sheetExtrasModel, other
                )
            )
            interceptResult?.let(result::add)
        }
        return result
    }

    /**
     *
     * @param pageWidth 页宽
     * @param pageHeight 页高
     * @param sheetExtrasModel 页拓展参数
     * @param other 打印机拓展参数
     */
    @CallSuper
    override fun printPage(
        pageWidth: Int,
        pageHeight: Int,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ) {
        // For pageWidth 400 with wrapText false, center or right alignment widens to 608, left
        // alignment widens only when adjustWidthWhenAlignLeftAndLessBaseWidth is set, and every
        // such case sets wrapText, so later calls with the same model skip this block.
        var width = pageWidth
        // 页宽不足时按对齐方式补到最小宽度
        if (width < MIN_WIDTH && !sheetExtrasModel.wrapText) {
            val alignType = sheetExtrasModel.alignType
            val adjustWidth = if (alignType != SheetExtrasModel.ALIGN_LEFT) {
                alignType == SheetExtrasModel.ALIGN_CENTER || alignType == SheetExtrasModel.ALIGN_RIGHT
            } else {
                sheetExtrasModel.adjustWidthWhenAlignLeftAndLessBaseWidth
            }
            if (adjustWidth) width = MIN_WIDTH
            sheetExtrasModel.wrapText = true
        }
        val state = PrinterState
        // While busy, the width is capped after any widening: 608 with a print width of 576
        // becomes 576.
        if (state.isBusy() && width > state.getPrintWidth()) {
            width = state.getPrintWidth()
        }
        // Sub-printers get the adjusted width, not the caller's pageWidth.
        sharedPrinters.forEach {
            it.printPage(width, pageHeight, sheetExtrasModel, other)
        }
        newInstancePrinters.forEach {
            it.printPage(width, pageHeight, sheetExtrasModel, other)
        }
        sendOutput(
            (parser.beginSheet(width, pageHeight, sheetExtrasModel, other)),
            sheetExtrasModel,
            other
        )
    }

    /**
     *
     * 结束当前页并收集打印机存储值
     * @param sheetExtrasModel 页扩展参数
     * @param other 拓展参数
     */
    @CallSuper
    @Throws(InterruptedException::class)
    override fun beginSheet(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        // Sub-printers finish first, so the snapshot reflects their state after their own
        // beginSheet.
        sharedPrinters.forEach {
            it.beginSheet(sheetExtrasModel, other)
        }
        newInstancePrinters.forEach {
            it.beginSheet(sheetExtrasModel, other)
        }
        printerValues = collectValues()
        // Sends the recorder's finishSheet bytes, the counterpart of the beginSheet bytes
        // printPage sent.
        sendOutput(
            parser.finishSheet(sheetExtrasModel, other),
            sheetExtrasModel,
            other
        )
    }

    /**
     *
     * @param pageWidth 页宽
     * @param pageHeight 页高
     * @param data  data 打印数据
     * @param sheetExtrasModel 页扩展参数
     * @param other 拓展参数
     */
    @CallSuper
    @Throws(IOException::class)
    override fun printData(
        pageWidth: Int,
        pageHeight: Int,
        data: List<BaseModel>,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ) {
        // 执行打印拦截器
        var filteredData = data
        // Each interceptor gets the previous one's output; once the list is empty the rest are
        // skipped, though their names are still logged when the flag is on.
        interceptors.forEach {
            if (FeatureFlags.isEnabled()) {
                Log.d("Print-BasePrinter", it.javaClass.simpleName)
            }
            if (filteredData.isEmpty()) return@forEach
            filteredData =
                applyInterceptor(it, pageWidth, pageHeight, filteredData, sheetExtrasModel, other)
        }
        // Runs even when the list is already empty, in which case it sees no models.
        finalInterceptor?.run {
            filteredData =
                applyInterceptor(this, pageWidth, pageHeight, filteredData, sheetExtrasModel, other)
        }

        // Both sorts are stable, so images come first, inverse text last and other models keep
        // their order: [inverse, text, image] becomes [text, image, inverse], then [image, text,
        // inverse].
        val sortedData =
            // 反白文字排到最后
            filteredData.sortedBy {
                it is TextInverseModel
            }.sortedByDescending {
                // 图片排到最前
                it is ImageModel
            }
        //优先打印ImageModel 再打印其他
        sharedPrinters.forEach {
            it.printData(pageWidth, pageHeight, sortedData, sheetExtrasModel, other)
        }
        // Every new-instance printer receives the whole sorted list as its own copy, not a share
        // of it: two printers and three models yield two lists of three fresh objects.
        if (newInstancePrinters.isNotEmpty()) {
            val splitPrinters = newInstancePrinters.size
            val splitData = mutableListOf<List<BaseModel>>()
            // Keyed by model equality, so equal models are serialized once and their JSON is
            // reused for every copy.
            val cloneCache = mutableMapOf<BaseModel, String>()
            val gson = Gson()
            for (i in 0 until splitPrinters) {
                val list = mutableListOf<BaseModel>()
                for (model in sortedData) {
                    val json: String? = if (cloneCache.keys.contains(model)) {
                        cloneCache[model]
                    } else {
                        val result = gson.toJson(model)
                        cloneCache[model] = result
                        result
                    }
                    val clone = if (model != null) {
                        // Deserializes into the model's runtime class, so subclasses keep their
                        // type; only what Gson serializes survives the round trip.
                        gson.fromJson(json, model::class.java)
                    } else {
                        model
                    }
                    list.add(clone)
                }
                splitData.add(list)
            }
            newInstancePrinters.forEachIndexed { index, printer ->
                printer.printData(
                    pageWidth,
                    pageHeight,
                    splitData[index],
                    sheetExtrasModel,
                    other
                )
            }
        }
        // Records the sorted models after all sub-printers have had theirs, sending each model's
        // bytes to sendOutput separately.
        sortedData.forEach { elementaryCommand ->
            sendOutput(
                parser.recordModel(
                    pageWidth,
                    pageHeight,
                    elementaryCommand,
                    sheetExtrasModel,
                    other
                ), sheetExtrasModel, other
            )
        }
    }

    fun insertInterceptor(index: Int, interceptor: PrintInterceptor): BasePrinter<T> {
        val list = interceptors.toMutableList()
        try {
            // An out-of-range index throws here and is swallowed, leaving the interceptors
            // unchanged.
            list.add(index, interceptor)
        } catch (_: Exception) {
        }
        // toSet keeps first occurrences: inserting an interceptor already at position 3 at index 1
        // moves it to 1, while inserting it after its current place leaves it there.
        val set = list.toSet()
        interceptors.clear()
        interceptors.addAll(set)
        return this
    }

    fun addInterceptors(interceptor: Set<PrintInterceptor>): BasePrinter<T> {
        interceptors.addAll(interceptor)
        return this
    }

    fun addInterceptor(interceptor: PrintInterceptor): BasePrinter<T> {
        interceptors.add(interceptor)
        return this
    }

    @JvmOverloads
    fun addPrinter(printer: Printer, dataNewInstance: Boolean = true): BasePrinter<T> {
        if (dataNewInstance) {
            newInstancePrinters.add(printer)
        } else {
            sharedPrinters.add(printer)
        }
        return this
    }

    @JvmOverloads
    fun addPrinters(printers: Set<Printer>, dataNewInstance: Boolean = true): BasePrinter<T> {
        if (dataNewInstance) {
            newInstancePrinters.addAll(printers)
        } else {
            sharedPrinters.addAll(printers)
        }
        return this
    }

    /**
     * Receives begin bytes from printPage, one chunk per model from printData and finish bytes
     * from beginSheet.
     */
    abstract fun sendOutput(t: T, sheetExtrasModel: SheetExtrasModel, other: Any?)

    fun removeInterceptor(interceptor: PrintInterceptor): BasePrinter<T> {
        interceptors.remove(interceptor)
        return this
    }

    /**
     * Passing null removes the final pass.
     */
    fun setFinalInterceptor(interceptor: PrintInterceptor?): BasePrinter<T> {
        finalInterceptor = interceptor
        return this
    }

    companion object {

        /**
         * Width that printPage widens narrower pages to when text is not already wrapping.
         */
        const val MIN_WIDTH = 608

    }

}
