/*
 * Holds print settings for the whole process in one mutable singleton whose fields are public. The
 * with-methods overwrite one setting and return the object, so calls chain, for example
 * withSortEnabled(false).withTimeout(5000). The add-methods append to LinkedHashSets, which keep
 * insertion order and ignore equal duplicates. Several listeners, and the interceptor, exist both
 * as one replaceable slot and as a set, and different methods fill each. withTimeout and
 * withInterval ignore out-of-range values without any signal, and nothing here synchronizes access
 * to this shared state.
 */
package com.brivitro.print.transmit

import android.graphics.Typeface
import print.callback.PrintEventListener
import print.callback.PrintTaskListener
import print.callback.ResultListener
import print.callback.TaskBeanListener
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.printer.Printer
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.DeviceTimeResp
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.SheetFilterStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import print.interceptor.PrintInterceptor
import java.nio.charset.Charset

/**
 * @description: 对外公开的配置
 */
@Suppress("ConstPropertyName", "KDocUnresolvedReference")
object PrintsConfigManager {

    /**
     * Filled by addChildPrinter or addChildPrinters when dataNewInstance is true.
     */
    val newInstancePrinters: MutableSet<Printer> = LinkedHashSet()

    /**
     * Filled when dataNewInstance is false. A printer added once with each flag ends up in both
     * sets.
     */
    val sharedPrinters: MutableSet<Printer> = LinkedHashSet()

    /**
     * 最大的间隔时间
     */
    const val MAX_INTERVAL = 50 * 1000L

    /**
     * 默认 interval
     */
    const val DEFAULT_INTERVAL = 3800L

    /**
     * 最小的超时时间
     * */
    const val MIN_TIMEOUT = 2 * 1000L

    /**
     * 兜底间隔
     * */
    const val DEFAULT_MIN_INTERVAL = 2300L

    /**
     * 最大的超时时间
     */
    const val MAX_TIMEOUT = 50 * 1000L

    /**
     * 默认超时时间
     */
    const val DEFAULT_TIMEOUT = 3800L

    /**
     * 最小间隔时间
     */
    var minInterval = DEFAULT_MIN_INTERVAL

    /**
     * 间隔
     */
    var interval = DEFAULT_INTERVAL

    /**
     * 打印超时时间
     */
    var timeout = DEFAULT_TIMEOUT

    /**
     * 是否智能排序
     */
    var sortEnabled = true

    /**
     * 配置[Printer]执行自动裁剪的标识, 默认为true
     */
    var autoCutEnabled = true

    /**
     * [Printer]对job处理的封装
     */
    var queueEnabled = true

    /**
     * 是否裁剪
     */
    var cutEnabled = true

    /**
     * 是否允许记录日志
     */
    var logEnabled = true

    /**
     * [PrintStrategy] 打印策略
     */
    var printStrategy: PrintStrategy = PrintStrategy.Default

    /**
     * [PrintType] 打印类型
     */
    var printType: PrintType = PrintType.Default

    /**
     * 失败策略
     */
    var failStrategy: FailStrategy = FailStrategy.Default

    /**
     * 全局拦截器
     */
    val interceptors: MutableSet<PrintInterceptor> = LinkedHashSet()

    /**
     * 面单过滤策略
     */
    var sheetFilterStrategy: SheetFilterStrategy = SheetFilterStrategy.Default

    /**
     * 默认使用 GBK 编码
     */
    var charset: ((DeviceInfo) -> Charset) = { Charset.forName("GBK") }

    /**
     * 打印机回调
     */
    var printerCallback: ResultListener? = null
    /**
     * Separate from the single printerCallback slot: addPrinterCallback grows this set, while
     * withPrinterCallback and withPrinterResultListener only replace the slot.
     */
    val printerCallbacks: MutableSet<ResultListener> = LinkedHashSet()

    /**
     * Grown by addPrintCallback. withPrintCallback writes only the single printCallback slot
     * below.
     */
    val printCallbacks: MutableSet<PrintEventListener> = LinkedHashSet()
    var printCallback: PrintEventListener? = null

    var parseCallback: PrintTaskListener? = null
    /**
     * Grown by addParseCallback. withParseCallback replaces only the single parseCallback slot.
     */
    val parseCallbacks: MutableSet<PrintTaskListener> = LinkedHashSet()

    /**
     * Replaced as a whole by withDeviceTimes, never merged.
     */
    val deviceTimes: MutableList<DeviceTimeResp> = ArrayList()

    /**
     * 预览图回调
     */
    var previewCallback: TaskBeanListener? = null
    /**
     * Grown by addPreviewCallback. withPreviewCallback and withPreviewResultCallback set only the
     * previewCallback slot.
     */
    val previewCallbacks: MutableSet<TaskBeanListener> = LinkedHashSet()

    /**
     * 对齐方式
     */
    var alignType = AlignType.LEFT

    /**
     * 封装对外部接口 [interceptor] 直接拼装成 [PrintInterceptor]
     */
    fun withChainInterceptor(interceptor: (Chain) -> BaseModel?) =
        withInterceptor(object : PrintInterceptor {
            // Passes the chain to the lambda and returns its result unchanged, including null. The
            // adapter goes through withInterceptor, so it replaces the single interceptor slot and
            // is not added to interceptors.
            override fun intercept(chain: Chain) = interceptor.invoke(chain)
        })

    // region 业务设置参数
    /**
     * 是否进行自动排序设置
     * @param enabled 是否执行自动排序
     * @return [PrintsConfigManager]
     */
    fun withSortEnabled(enabled: Boolean): PrintsConfigManager {
        this.sortEnabled = enabled
        return this
    }

    /**
     * 是否显示预览边框
     * @param enabled 是否显示预览边框
     */
    fun withShowPreviewRect(enabled: Boolean): PrintsConfigManager {
        // Writes the property declared further down. Its default is false, so previews show no
        // border unless this is called.
        this.showPreviewRect = enabled
        return this
    }

    /**
     * 设置自动切割是否开启
     * @param enabled 是否执行自动切割
     * @return [PrintsConfigManager]
     */
    fun withAutoCutEnabled(enabled: Boolean): PrintsConfigManager {
        this.autoCutEnabled = enabled
        return this
    }

    /**
     * 是否使用打印队列, 默认开启
     * @param enabled 是否开启队列
     * @return [PrintsConfigManager]
     */
    @Suppress("unused")
    fun withQueueEnabled(enabled: Boolean): PrintsConfigManager {
        this.queueEnabled = enabled
        return this
    }

    /**
     * 打印任务类型
     * @param printType 打印类型
     * @return [PrintsConfigManager]
     */
    fun withPrintType(printType: PrintType): PrintsConfigManager {
        this.printType = printType
        return this
    }

    /**
     * 打印策略
     * @param printStrategy [printStrategy] 打印策略
     * @return [PrintsConfigManager]
     */
    fun withPrintStrategy(printStrategy: PrintStrategy): PrintsConfigManager {
        this.printStrategy = printStrategy
        return this
    }

    /**
     * [printCallback] 打印任务监听事件
     */
    fun withPrintCallback(callback: PrintEventListener?): PrintsConfigManager {
        this.printCallback = callback
        return this
    }

    /**
     * [previewCallback] 预览图回调
     */
    fun withPreviewCallback(previewCallback: TaskBeanListener?): PrintsConfigManager {
        this.previewCallback = previewCallback
        return this
    }

    /**
     * 创建新的 [Printer]
     * @param dataNewInstance 是否创建一个全新的 [Printer]
     * @param childPrinter [Printer]
     */
    @JvmOverloads
    fun addChildPrinter(
        dataNewInstance: Boolean = true,
        childPrinter: Printer
    ) = apply {
        // A set ignores a printer that is already present, so repeated calls with the same
        // instance and flag add nothing.
        if (dataNewInstance) {
            newInstancePrinters.add(childPrinter)
        } else {
            sharedPrinters.add(childPrinter)
        }
    }

    /**
     * Because the defaulted Boolean comes before the vararg, a Kotlin caller that omits it must
     * pass the printers as a named argument.
     */
    @JvmOverloads
    fun addChildPrinters(
        dataNewInstance: Boolean = true,
        vararg childPrinter: Printer
    ) = apply {
        if (dataNewInstance) {
            // The vararg arrives as an array. An empty call adds nothing but still returns the
            // object.
            newInstancePrinters.addAll(childPrinter)
        } else {
            sharedPrinters.addAll(childPrinter)
        }
    }

    fun withTimeout(timeout: Long): PrintsConfigManager {
        // Inclusive range of 2000 to 50000 ms. For example, 1500 is rejected and the previous
        // timeout is kept, while 2000 and 50000 are both accepted.
        if (timeout in MIN_TIMEOUT..MAX_TIMEOUT) {
            this.timeout = timeout
        }
        return this
    }

    fun withDeviceTimes(data: ArrayList<DeviceTimeResp>?) = apply {
        // Clearing comes first, so passing null or an empty list removes the old entries instead
        // of keeping them.
        deviceTimes.clear()
        if (!data.isNullOrEmpty()) {
            deviceTimes.addAll(data)
        }
    }

    /**
     * 设置多个打印任务之间的间隔时间
     */
    fun withInterval(intervals: Long) = apply {
        // The lower bound is the mutable minInterval (2300 by default), so changing minInterval
        // changes what is accepted. With the defaults, 2000 is rejected, and 3000 replaces the
        // 3800 default.
        if (intervals in minInterval..MAX_INTERVAL) {
            this.interval = intervals
        }
    }

    /**
     * Global list of interceptors. Adding the same instance twice keeps only one entry.
     */
    fun addInterceptor(interceptor: PrintInterceptor) = apply {
        interceptors.add(interceptor)
    }

    fun withInterceptor(interceptor: PrintInterceptor?) = apply {
        // Replaces any earlier single interceptor, including one set through withChainInterceptor.
        // Passing null clears it.
        this.interceptor = interceptor
    }

    fun addPreviewCallback(previewCallback: TaskBeanListener) = apply {
        previewCallbacks.add(previewCallback)
    }

    fun withPreviewResultCallback(previewCallback: (PreviewResult) -> Unit) = apply {
        // Wraps the lambda in a TaskBeanListener. Each call creates a new wrapper that overwrites
        // the previewCallback slot.
        withPreviewCallback(object : TaskBeanListener {
            override fun onBeanReceived(previewResult: PreviewResult) {
                previewCallback.invoke(previewResult)
            }
        })
    }

    fun withAlignType(alignType: AlignType) = apply {
        this.alignType = alignType
    }

    fun addParseCallback(parseCallback: PrintTaskListener) = apply {
        parseCallbacks.add(parseCallback)
    }

    fun withParseCallback(parseCallback: PrintTaskListener?) = apply {
        this.parseCallback = parseCallback
    }

    fun addPrintCallback(callback: PrintEventListener) = apply {
        printCallbacks.add(callback)
    }

    fun addPrinterCallback(printerCallback: ResultListener) = apply {
        printerCallbacks.add(printerCallback)
    }

    fun withPrinterCallback(printerCallback: ResultListener?) = apply {
        this.printerCallback = printerCallback
    }

    fun withPrinterResultListener(printerCallback: (PrinterResult) -> Unit) = apply {
        // Same adapter pattern for ResultListener: the wrapper replaces printerCallback and leaves
        // printerCallbacks untouched.
        withPrinterCallback(object : ResultListener {
            override fun onPrintTaskUpdated(printerResult: PrinterResult) {
                printerCallback.invoke(printerResult)
            }
        })
    }

    fun withAutoFeedEnabled(autoFeed: Boolean) = apply {
        // Writes autoFeedEnabled, which defaults to false.
        this.autoFeedEnabled = autoFeed
    }

    fun withSheetFilterStrategy(strategy: SheetFilterStrategy) = apply {
        this.sheetFilterStrategy = strategy
    }

    fun withCopyEnabled(copyEnabled: Boolean) = apply {
        // Writes copyEnabled, which defaults to true.
        this.copyEnabled = copyEnabled
    }

    // endregion

    /**
     * 是否使用预览图模式
     */
    var previewEnabled: Boolean = true

    /**
     * 是否显示预览边框
     */
    var showPreviewRect: Boolean = false

    /**
     * 是否允许复制命令
     */
    var copyEnabled: Boolean = true

    /**
     * 是否自动走纸
     */
    var autoFeedEnabled = false

    /**
     * 对 [TextToImageBean] 的过滤条件
     */
    var resultFilter: ((TextToImageBean) -> Boolean)? = null

    /**
     * 一页间隔时间
     */
    var intervalProvider: ((SheetInfo) -> Long)? = null

    /**
     * 打印内容拦截器
     */
    var interceptor: PrintInterceptor? = null

    /**
     * 主字体
     */
    var primaryTypeface: Typeface? = null

    /**
     * 作为兜底字体，预防用户没有配置 [primaryTypeface] 主字体
     */
    var secondaryTypeface: Typeface? = null
}
