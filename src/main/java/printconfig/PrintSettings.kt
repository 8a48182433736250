/*
 * Holds every print option the SDK uses, with almost every property seeded from
 * PrintsConfigManager when an instance is built, so a new object starts from the global defaults.
 * Collection properties get their own new sets filled from the manager's collections, so adding to
 * them here leaves the manager's sets unchanged. copyFrom then merges another settings object into
 * this one: plain values are overwritten, timeout and interval only when in range, and sets are
 * unioned. Subclasses such as PrintConfig keep their own fields, like printerId, which copyFrom
 * neither reads nor writes.
 */
package printconfig

import android.graphics.Typeface
import com.brivitro.print.core.printer.Printer
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.SheetFilterStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import print.callback.PrintEventListener
import print.callback.PrintTaskListener
import print.callback.ResultListener
import print.callback.TaskBeanListener
import print.interceptor.PrintInterceptor
import java.nio.charset.Charset

/**
 * 包含SDK中所有可用配置的数据模型
 */
open class PrintSettings {

    /**
     * 打印类型
     */
    var printType: PrintType = PrintsConfigManager.printType


    /**
     * 超时时间
     */
    var timeout: Long = PrintsConfigManager.timeout

    /**
     * 间隔时间
     */
    var interval: Long = PrintsConfigManager.interval

    var logEnabled: Boolean = PrintsConfigManager.logEnabled


    /**
     * Null means no interval provider is set. copyFrom copies null as well, so it can clear a value
     * set here.
     */
    var intervalProvider: ((SheetInfo) -> Long)? = PrintsConfigManager.intervalProvider


    /**
     * 根据设备信息提供字符集
     */
    var charsetProvider: (DeviceInfo) -> Charset? = PrintsConfigManager.charset


    var cutEnabled: Boolean = PrintsConfigManager.cutEnabled

    /**
     * Both the function and its result are nullable, so callers can see three outcomes: no filter,
     * a null answer, or true/false.
     */
    var filter: ((TextToImageBean) -> Boolean?)? = PrintsConfigManager.resultFilter

    var failStrategy: FailStrategy = PrintsConfigManager.failStrategy


    var defaultTypeface: Typeface? = PrintsConfigManager.primaryTypeface

    var fallbackTypeface: Typeface? = PrintsConfigManager.secondaryTypeface

    /**
     * Starts as false, not from PrintsConfigManager, as do batchAdd, syncParse, sequentialParse
     * and adjustWidthWhenAlignLeft.
     */
    var paperSaving: Boolean = false

    var sheetFilterStrategy: SheetFilterStrategy = PrintsConfigManager.sheetFilterStrategy


    /**
     * Filled once at construction. Printers added to the manager later do not appear here.
     */
    val connectedPrinters: MutableSet<Printer> =
        mutableSetOf<Printer>().apply { addAll(PrintsConfigManager.newInstancePrinters) }

    val pendingPrinters: MutableSet<Printer> =
        mutableSetOf<Printer>().apply { addAll(PrintsConfigManager.sharedPrinters) }

    val printCallbacks: MutableSet<PrintEventListener> =
        mutableSetOf<PrintEventListener>().apply { addAll(PrintsConfigManager.printCallbacks) }

    /**
     * Each such single field (printCallback, printerCallback, parseCallback, interceptor,
     * previewCallback) sits beside a set of the same type and is handled separately from it.
     */
    var printCallback: PrintEventListener? = PrintsConfigManager.printCallback

    val printerCallbacks: MutableSet<ResultListener> =
        mutableSetOf<ResultListener>().apply { addAll(PrintsConfigManager.printerCallbacks) }

    var printerCallback: ResultListener? = PrintsConfigManager.printerCallback

    val parseCallbacks: MutableSet<PrintTaskListener> =
        mutableSetOf<PrintTaskListener>().apply { addAll(PrintsConfigManager.parseCallbacks) }

    var parseCallback: PrintTaskListener? = PrintsConfigManager.parseCallback

    val interceptors: MutableSet<PrintInterceptor> =
        mutableSetOf<PrintInterceptor>().apply { addAll(PrintsConfigManager.interceptors) }

    var interceptor: PrintInterceptor? = PrintsConfigManager.interceptor

    var showPreviewRect: Boolean = PrintsConfigManager.showPreviewRect


    val previewCallbacks: MutableSet<TaskBeanListener> =
        mutableSetOf<TaskBeanListener>().apply { addAll(PrintsConfigManager.previewCallbacks) }

    var previewCallback: TaskBeanListener? = PrintsConfigManager.previewCallback

    var previewEnabled: Boolean = PrintsConfigManager.previewEnabled


    var batchAdd: Boolean = false


    var syncParse: Boolean = false

    var sequentialParse: Boolean = false


    var printStrategy: PrintStrategy = PrintsConfigManager.printStrategy

    var alignment: AlignType = PrintsConfigManager.alignType

    var adjustWidthWhenAlignLeft: Boolean = false


    /**
     * Changes only this object. The source's sets are read by addAll and left as they are.
     */
    fun copyFrom(printsConfig: PrintSettings) {
        this.printType = printsConfig.printType
        // 超出范围的timeout和interval不复制
        if (printsConfig.timeout in PrintsConfigManager.DEFAULT_INTERVAL..PrintsConfigManager.MAX_TIMEOUT) {
            this.timeout = printsConfig.timeout
        }
        // The lower bound is the literal 2000L, not a manager constant. A source interval of 1500
        // fails the check, so this interval keeps its previous value.
        if (printsConfig.interval in 2000L..PrintsConfigManager.MAX_INTERVAL) {
            this.interval = printsConfig.interval
        }
        // From here on, plain fields are copied without checks, including nulls in the nullable
        // providers and typefaces.
        this.logEnabled = printsConfig.logEnabled
        this.intervalProvider = printsConfig.intervalProvider
        this.charsetProvider = printsConfig.charsetProvider
        this.cutEnabled = printsConfig.cutEnabled
        this.filter = printsConfig.filter
        this.failStrategy = printsConfig.failStrategy
        this.defaultTypeface = printsConfig.defaultTypeface
        this.fallbackTypeface = printsConfig.fallbackTypeface
        this.paperSaving = printsConfig.paperSaving

        // Set union: elements already present by equals/hashCode are not added twice. Nothing is
        // removed, so a source with empty sets changes nothing, and repeating copyFrom with the
        // same source adds nothing new.
        this.connectedPrinters.addAll(printsConfig.connectedPrinters)
        this.pendingPrinters.addAll(printsConfig.pendingPrinters)
        this.printCallbacks.addAll(printsConfig.printCallbacks)
        // The single listener is overwritten, even with null. This differs from printCallbacks
        // above, which only ever gains entries.
        this.printCallback = printsConfig.printCallback
        this.printerCallbacks.addAll(printsConfig.printerCallbacks)
        this.printerCallback = printsConfig.printerCallback
        this.parseCallbacks.addAll(printsConfig.parseCallbacks)
        this.parseCallback = printsConfig.parseCallback
        this.interceptors.addAll(printsConfig.interceptors)
        // As with the other single fields, this is assigned directly, so a null interceptor in the
        // source clears this one.
        this.interceptor = printsConfig.interceptor
        this.showPreviewRect = printsConfig.showPreviewRect
        this.previewCallbacks.addAll(printsConfig.previewCallbacks)
        this.previewCallback = printsConfig.previewCallback
        this.previewEnabled = printsConfig.previewEnabled
        this.batchAdd = printsConfig.batchAdd
        this.syncParse = printsConfig.syncParse
        this.sequentialParse = printsConfig.sequentialParse
        // The strategies, alignment and adjustWidthWhenAlignLeft values are copied without any range
        // check, unlike timeout and interval.
        this.sheetFilterStrategy = printsConfig.sheetFilterStrategy
        this.printStrategy = printsConfig.printStrategy
        this.alignment = printsConfig.alignment
        this.adjustWidthWhenAlignLeft = printsConfig.adjustWidthWhenAlignLeft

    }
}
