/*
 * Keeps one print controller per printer id and gives it a chained setup API plus entry points
 * that turn caller data into sheet lists for a Bluetooth CPCL printer. Every setter writes into a
 * per-id config that is built lazily, and the printer is built from that same config, so both
 * share one settings object. Data goes from addData or addDataList through a CommandBuilder on an
 * IO coroutine scope, then through the configured sheet filter strategy, and then into
 * printer.parse. A private task listener, registered when the object is built, watches parse
 * events. Based on the print strategy and on a status set by printNow, pauseOrResume, reset, stop
 * or flush, it starts a preview or resumes output.
 */
package com.brivitro.print.transmit

import android.graphics.Typeface
import android.util.Log
import android.widget.Toast
import com.brivitro.bluetooth.Bluetooth
import com.brivitro.bluetooth.ext.isBluetoothConnected
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.ScopeOwner
import com.brivitro.print.core.newIoScope
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.printer.Printer
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.bean.filter
import com.brivitro.print.transmit.ext.generateUuid
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.SheetFilterStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import print.interceptor.PrintInterceptor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import print.callback.PrintEventListener
import print.callback.PrintTaskListener
import print.callback.ResultListener
import print.callback.TaskBeanListener
import print.command.CommandBuilder
import printconfig.PrintConfig
import printconfig.PrintSettings
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so instances come only from getOrCreate in the companion, and each
 * id is stored once in the shared registry.
 */
class Print private constructor(val printerId: String) : ScopeOwner {

    companion object {
        /**
         * Registry keyed by printer id. Being a concurrent map, it can be read from any thread,
         * while creating and removing entries is also serialized by the synchronized companion
         * methods.
         */
        private val mPrints: ConcurrentHashMap<String, Print> by lazy { ConcurrentHashMap() }

        /**
         * Returns the live registry itself rather than a snapshot, so any change a caller makes to
         * it affects what getOrCreate and destroyPrinter later see.
         */
        fun getPrints(): ConcurrentHashMap<String, Print> =
            getPrintMap()

        private fun getPrintMap(): ConcurrentHashMap<String, Print> =
            mPrints

        /**
         * Synchronized on the companion, so two threads asking for the same new id cannot each
         * build a Print. The first call builds and stores it, and later calls return the stored
         * instance.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreate(printerId: String): Print =
            getPrintMap()[printerId] ?: Print(printerId).also {
                getPrintMap()[printerId] = it
            }

        @JvmStatic
        @Synchronized
        fun destroyPrinter(printerId: String) {
            // Only registered ids are handled. getOrCreate then just returns the existing
            // instance, because the key is present and the lock is reentrant. That instance is
            // destroyed before its entry is removed.
            if (getPrintMap().containsKey(printerId)) {
                getOrCreate(printerId).destroy()
                getPrintMap().remove(printerId)
            }
        }
    }

    /**
     * 配置块
     */
    private val printConfig by lazy { PrintConfig(printerId) }

    /**
     * 打印机
     */
    val printer by lazy { BluetoothCpclPrinter(printConfig) }

    /**
     * 解析回调
     */
    private val printTrigger = object : PrintTaskListener {
        // Flag handed to printer.preview when a Pending status fires; printNow stores it.
        private var isImmediate = false
        // Decides what a matching parse event does: Pending starts a preview, Ready resumes, and
        // Idle or Previewing do nothing. The value stays until printNow, pauseOrResume, reset,
        // stop or flush change it, so each later matching event repeats the same action.
        private var status: PrintStatus =
            PrintStatus.Idle

        private fun checkAndTrigger() {
            when (status) {
                is PrintStatus.Pending -> printer.preview(isImmediate)

                is PrintStatus.Ready -> printer.resume()

                else -> {}
            }
        }

        fun setIsStart(start: Boolean) {
            isImmediate = start
        }

        fun setStatus(status: PrintStatus) {
            this.status = status
        }

        // Error, start, failure and cancel events leave both the status and the printer unchanged.
        override fun onTaskError(printerId: String) {
        }

        override fun onTaskStarted(parseInfo: ParseInfo) {
        }

        // Under PrintStrategy.Idle the trigger fires when a whole parse task finishes. For
        // example, after printNow(true), the next finished task calls printer.preview(true).
        override fun onTaskFinished(parseInfo: ParseInfo) {
            Log.e(
                "print",
                "--onParseComplete--" + (printConfig.printStrategy == PrintStrategy.Idle) + "--" + Thread.currentThread().toString()
            )
            if (printConfig.printStrategy == PrintStrategy.Idle) {
                checkAndTrigger()
            }

        }

        // Under PrintStrategy.Ready the trigger fires on task messages instead. For a given
        // strategy only one of the two handlers acts, and under any other strategy neither does.
        override fun onTaskMessage(printerId: String) {
            Log.e("print", "--onParseEnd--" + (printConfig.printStrategy == PrintStrategy.Ready))
            if (printConfig.printStrategy == PrintStrategy.Ready) {
                checkAndTrigger()
            }
        }

        override fun onTaskFailed(parseInfo: ParseInfo, exception: Exception) {
        }

        override fun onTaskCancelled(parseInfo: ParseInfo) {
        }
    }

    // -------------------- 内部协程 --------------------
    private val scope = newIoScope()

    /**
     * The IO scope that addData and addDataList launch their parsing on.
     */
    override fun getScope() =
        scope

    // -------------------- 初始化块 --------------------

    init {
        // Adds the trigger to the parse listener list, so each Print reacts to its own parse
        // events. printTrigger is declared above this block and is already set here; declared
        // below it, it would still be null at this point.
        addParseCallback(printTrigger)
    }

    // -------------------- 设置配置 --------------------

    /**
     * 设置日志开关
     *
     * @param enabled 是否开启
     */
    fun setLogEnabled(enabled: Boolean): Print {
        printConfig.logEnabled = enabled
        return this
    }

    /**
     * 设置解析配置
     *
     * @param printsConfig 解析配置
     */
    fun setPrintsConfig(printsConfig: PrintSettings): Print {
        // Keeps the same config object the printer was built from and updates it through copyFrom,
        // so the printer sees the new values without being rebuilt.
        printConfig.copyFrom(printsConfig)
        return this
    }

    /**
     * 设置解析回调
     *
     * @param parseCallback 解析回调
     */
    fun setParseCallback(parseCallback: PrintTaskListener?): Print {
        // Single callback slot, and null clears it. addParseCallback and removeParseCallback
        // manage a separate list, so both can be set at once.
        printConfig.parseCallback = parseCallback
        return this
    }

    /**
     * 添加解析回调
     *
     * @param parseCallback 解析回调
     */
    fun addParseCallback(parseCallback: PrintTaskListener): Print {
        printConfig.parseCallbacks.add(parseCallback)
        return this
    }

    /**
     * 删除解析回调
     *
     * @param parseCallback 解析回调
     */
    fun removeParseCallback(parseCallback: PrintTaskListener): Print {
        printConfig.parseCallbacks.remove(parseCallback)
        return this
    }

    /**
     * 设置打印回调
     *
     * @param callback 打印回调
     */
    fun setCallback(callback: PrintEventListener?): Print {
        // Single print callback slot, kept apart from the list that addCallback fills; null clears
        // it.
        printConfig.printCallback = callback
        return this
    }

    /**
     * 添加打印回调
     *
     * @param callback 打印回调
     */
    fun addCallback(callback: PrintEventListener): Print {
        printConfig.printCallbacks.add(callback)
        return this
    }

    /**
     * 删除打印回调
     *
     * @param callback 打印回调
     */
    fun removeCallback(callback: PrintEventListener): Print {
        printConfig.printCallbacks.remove(callback)
        return this
    }

    /**
     * 设置打印机回调
     *
     * @param printerCallback 打印机回调
     */
    fun setPrinterCallback(printerCallback: ResultListener?): Print {
        // Single printer callback slot; setPrinterListener also writes here and replaces whatever
        // was set.
        printConfig.printerCallback = printerCallback
        return this
    }

    /**
     * 添加打印机回调
     *
     * @param printerCallback 打印机回调
     */
    fun addPrinterCallback(printerCallback: ResultListener): Print {
        printConfig.printerCallbacks.add(printerCallback)
        return this
    }

    /**
     * 删除打印机回调
     *
     * @param printerCallback 打印机回调
     */
    fun removePrinterCallback(printerCallback: ResultListener): Print {
        printConfig.printerCallbacks.remove(printerCallback)
        return this
    }

    /**
     * 设置解析策略
     *
     * @param strategy 解析策略
     */
    fun setStrategy(strategy: SheetFilterStrategy): Print {
        printConfig.sheetFilterStrategy = strategy
        return this
    }

    /**
     * @param enabled 是否开启
     */
    fun setAdjustWidthWhenAlignLeft(enabled: Boolean): Print {
        printConfig.adjustWidthWhenAlignLeft = enabled
        return this
    }

    /**
     * 设置打印策略
     *
     * @param printStrategy 打印策略
     */
    fun setPrintStrategy(printStrategy: PrintStrategy): Print {
        // Chooses which parse event triggers printing: Idle reacts to finished tasks and Ready
        // reacts to task messages, as handled in printTrigger.
        printConfig.printStrategy = printStrategy
        return this
    }

    /**
     * 设置是否推迟打印
     *
     * @param enabled 是否推迟打印
     * @param callback 推迟打印回调
     */
    @JvmOverloads
    fun configureDelay(
        enabled: Boolean,
        callback: ((SheetInfo) -> Long)? = null
    ): Print {
        printConfig.logEnabled = enabled
        // A null callback clears the per-sheet interval provider.
        printConfig.intervalProvider = callback
        return this
    }

    /**
     * 设置是否开启内部预览
     *
     * @param previewEnabled 是否开启内部预览
     */
    fun setPreviewEnabled(previewEnabled: Boolean): Print {
        printConfig.previewEnabled = previewEnabled
        return this
    }

    /**
     * 设置预览回调
     *
     * @param previewCallback 预览相关回调
     */
    fun setPreviewCallback(previewCallback: TaskBeanListener?): Print {
        printConfig.previewCallback = previewCallback
        return this
    }

    /**
     * 添加预览回调
     *
     * @param previewCallback 预览相关回调
     */
    fun addPreviewCallback(previewCallback: TaskBeanListener): Print {
        printConfig.previewCallbacks.add(previewCallback)
        return this
    }

    /**
     * 删除预览回调
     *
     * @param previewCallback 预览相关回调
     */
    fun removePreviewCallback(previewCallback: TaskBeanListener): Print {
        printConfig.previewCallbacks.remove(previewCallback)
        return this
    }

    /**
     * 设置失败策略
     */
    fun setFailStrategy(failStrategy: FailStrategy): Print {
        printConfig.failStrategy = failStrategy
        return this
    }

    /**
     * 设置打印超时时间
     *
     * @param timeout 超时时间 单位毫秒
     */
    fun setTimeout(timeout: Long): Print {
        // A value outside MIN_TIMEOUT to MAX_TIMEOUT is dropped without notice and the old timeout
        // stays, while the chain still continues. Both bounds themselves are accepted.
        if (timeout < PrintsConfigManager.MIN_TIMEOUT || timeout > PrintsConfigManager.MAX_TIMEOUT) return this
        printConfig.timeout = timeout
        return this
    }

    /**
     * 设置打印间隔时间
     *
     * @param intervals 间隔时间
     */
    fun setIntervals(intervals: Long): Print {
        // Out-of-range intervals are ignored the same way, with PrintsConfigManager.minInterval
        // as the lower bound.
        if (intervals < PrintsConfigManager.minInterval || intervals > PrintsConfigManager.MAX_INTERVAL) return this
        printConfig.interval = intervals
        return this
    }

    /**
     * 设置拦截器
     *
     * @param interceptor 拦截器
     */
    fun setInterceptor(interceptor: PrintInterceptor?): Print {
        printConfig.interceptor = interceptor
        return this
    }

    /**
     * 设置拦截器
     *
     * @param interceptor 拦截函数
     */
    fun setInterceptor(interceptor: (Chain) -> BaseModel?): Print {
        // Wraps the lambda as a PrintInterceptor, so it uses the same single interceptor slot as
        // the overload above.
        val printInterceptor = object : PrintInterceptor {
            override fun intercept(chain: Chain): BaseModel? =
                interceptor(chain)
        }
        return setInterceptor(printInterceptor)
    }

    /**
     * 添加拦截器
     *
     * @param interceptor 拦截器
     */
    fun addInterceptor(interceptor: PrintInterceptor): Print {
        // This list is separate from the single interceptor slot that setInterceptor writes.
        printConfig.interceptors.add(interceptor)
        return this
    }

    /**
     * 删除拦截器
     *
     * @param interceptor 拦截器
     */
    fun removeInterceptor(interceptor: PrintInterceptor): Print {
        printConfig.interceptors.remove(interceptor)
        return this
    }

    /**
     * 在指定位置添加拦截器
     *
     * @param index       位置
     * @param interceptor 拦截器
     */
    fun addInterceptorAt(index: Int, interceptor: PrintInterceptor): Print {
        // Works on a copy so that a bad index leaves the real list as it was. The exception from
        // add is swallowed, and the unchanged copy is written back.
        val interceptors = printConfig.interceptors.toMutableList()
        try {
            interceptors.add(index, interceptor)
        } catch (ignored: Exception) {
        }
        printConfig.interceptors.clear()
        // Turning the list into a set drops duplicates but keeps first occurrences in order, so
        // re-adding an existing interceptor moves it. For example, [B, A] with A inserted at 0
        // becomes [A, B, A] and then [A, B].
        printConfig.interceptors.addAll(interceptors.toSet())
        return this
    }

    fun setPaperSaving(enabled: Boolean): Print {
        printConfig.paperSaving = enabled
        return this
    }

    /**
     * 设置字体
     *
     * @param fontTypeface 字体
     */
    fun setFontTypeface(fontTypeface: Typeface?): Print {
        printConfig.defaultTypeface = fontTypeface
        return this
    }

    /**
     * 设置字体Assets路径
     *
     * @param path 字体Assets路径
     */
    fun setFontAssetPath(path: String?): Print {
        // A null or blank path clears the default typeface instead of loading a font; any other
        // path is resolved against the app's assets.
        val font =
            if (path.isNullOrBlank()) {
                null
            } else {
                Typeface.createFromAsset(
                    AppContextHolder.context.assets,
                    path
                )
            }
        printConfig.defaultTypeface = font
        return this
    }

    /**
     * 设置字体Path路径
     *
     * @param path 字体Path路径
     */
    fun setFontPath(path: String?): Print {
        val font =
            if (path.isNullOrBlank()) {
                null
            } else {
                Typeface.createFromFile(
                    path
                )
            }
        printConfig.defaultTypeface = font
        return this
    }

    /**
     * 设置字体文件
     *
     * @param file 字体文件
     */
    fun setFontFile(file: File?): Print {
        // A null file clears the default typeface.
        val font =
            if (file == null) {
                null
            } else {
                Typeface.createFromFile(
                    file
                )
            }
        printConfig.defaultTypeface = font
        return this
    }

    /**
     * 设置粗体字体
     *
     * @param boldFontTypeface 字体
     */
    fun setBoldFont(boldFontTypeface: Typeface?): Print {
        // Stored as the fallback typeface. Every setBoldFont* method writes this field, while the
        // setFont* methods write defaultTypeface.
        printConfig.fallbackTypeface = boldFontTypeface
        return this
    }

    /**
     * 设置粗体字体Assets路径
     *
     * @param path 字体Assets路径
     */
    fun setBoldFontAsset(path: String?): Print {
        // A null or blank asset path clears the fallback typeface.
        val font =
            if (path.isNullOrBlank()) {
                null
            } else {
                Typeface.createFromAsset(
                    AppContextHolder.context.assets,
                    path
                )
            }
        printConfig.fallbackTypeface = font
        return this
    }

    /**
     * 设置粗体字体Path路径
     *
     * @param path 字体Path路径
     */
    fun setBoldFontPath(path: String?): Print {
        val font =
            if (path.isNullOrBlank()) {
                null
            } else {
                Typeface.createFromFile(
                    path
                )
            }
        printConfig.fallbackTypeface = font
        return this
    }

    /**
     * 设置粗体字体文件
     *
     * @param file 字体文件
     */
    fun setBoldFontFile(file: File?): Print {
        val font =
            if (file == null) {
                null
            } else {
                Typeface.createFromFile(
                    file
                )
            }
        printConfig.fallbackTypeface = font
        return this
    }

    /**
     * 设置是否将文本转换成图片打印
     *
     * @param enabled 是否开启
     */
    fun setTextToImage(enabled: Boolean?): Print =
        setTextFilter { _ ->
            enabled
        }

    // -------------------- 新设置 --------------------

    /**
     * 设置打印类型
     */
    fun setPrintType(printType: PrintType): Print {
        printConfig.printType = printType
        return this
    }

    /**
     * 设置字符编码
     */
    fun setCharset(charset: (DeviceInfo) -> Charset?): Print {
        // The printer refreshes its charset right away, so the new provider applies to later
        // output without rebuilding the printer.
        printConfig.charsetProvider = charset
        printer.updateCharset()
        return this
    }

    /**
     * 设置是否将文本转换成图片
     */
    fun setTextFilter(block: (TextToImageBean) -> Boolean?): Print {
        // The filter receives each TextToImageBean and returns true, false or null. The printer
        // then re-applies its device interceptor so the new filter takes effect at once.
        printConfig.filter = block
        printer.applyDeviceInterceptor()
        return this
    }

    /**
     * 设置是否显示预览框
     */
    fun setShowPreviewRect(showPreviewRect: Boolean): Print {
        printConfig.showPreviewRect = showPreviewRect
        return this
    }

    /**
     * 设置标签对齐方式
     */
    fun setAlignType(alignType: AlignType): Print {
        printConfig.alignment = alignType
        return this
    }

    fun setCutEnabled(enabled: Boolean): Print {
        printConfig.cutEnabled = enabled
        return this
    }

    /**
     * Read by addDataList. When on, all parsed lists go to the printer in one addSheetLists call
     * instead of one at a time.
     */
    fun setBatchAdd(enabled: Boolean): Print {
        printConfig.batchAdd = enabled
        return this
    }

    /**
     * Read by parse. When on, buildCommand calls on the same CommandBuilder run one at a time.
     */
    fun setSyncParse(enabled: Boolean): Print {
        printConfig.syncParse = enabled
        return this
    }

    // -------------------- 打印入口 --------------------

    /**
     * 添加一个标签
     *
     * @param sheet 标签数据
     */
    fun addSheet(sheet: Sheet): Print {
        // Overloads without an identifier take one from generateUuid, and every overload wraps its
        // sheets in a single SheetList.
        return addSheets(generateUuid(), listOf(sheet))
    }

    /**
     * 添加一个标签
     *
     * @param identifier  唯一标识
     * @param sheet       标签数据
     */
    fun addSheet(identifier: Any, sheet: Sheet): Print {
        return addSheets(identifier, listOf(sheet))
    }

    /**
     * 添加多个标签
     *
     * @param sheets 标签数据
     */
    fun addSheets(sheets: List<Sheet>): Print {
        return addSheets(generateUuid(), sheets)
    }

    /**
     * 添加多个标签
     *
     * @param identifier 唯一标识
     * @param sheets     标签数据
     */
    fun addSheets(identifier: Any, sheets: List<Sheet>): Print {
        return addSheetList(SheetList(identifier, sheets))
    }

    /**
     * 添加一个标签列表
     *
     * @param sheetList 标签数据
     */
    fun addSheetList(sheetList: SheetList): Print {
        return addSheetLists(listOf(sheetList))
    }

    /**
     * 添加多个标签列表
     *
     * @param sheetLists 标签数据
     */
    fun addSheetLists(sheetLists: List<SheetList>): Print {
        // Every addition ends here. The configured filter strategy decides which sheets remain,
        // and the result goes to the printer as a mutable list.
        val sheets = sheetLists.filter(printConfig.sheetFilterStrategy)
        printer.parse(sheets.toMutableList())
        return this
    }

    /**
     * 添加一条数据
     *
     * @param data 数据, printParse 解析器
     */
    fun <B> addData(data: B, printParse: CommandBuilder<B>): Print {
        // Without a Bluetooth connection nothing is parsed. A toast is posted on the printer's
        // scope, the data is dropped, and this is still returned for chaining.
        if (!Bluetooth.getInstance().hasConnected()) {
            printer.scope.launch {
                Toast.makeText(AppContextHolder.context, "请先连接打印机", Toast.LENGTH_SHORT).show()
            }
            return this
        }
        // Parsing runs on the IO scope, so the method returns before the sheets reach the printer.
        scope.launch {
            val sheetList = parse(data, printParse)
            addSheetList(sheetList)
        }
        return this
    }

    /**
     * 添加多条数据
     *
     * @param data 数据, printParse 解析器
     */
    fun <B> addDataList(data: List<B>, printParse: CommandBuilder<B>): Print {
        // The connection check happens once here. In the non-batch, non-sequential branch addData
        // checks again for each item.
        if (!Bluetooth.getInstance().hasConnected()) {
            printer.scope.launch {
                Toast.makeText(AppContextHolder.context, "请先连接打印机", Toast.LENGTH_SHORT).show()
            }
            return this
        }
        // There are three modes. With sequentialParse, one coroutine parses items in list order.
        // Otherwise, with batchAdd, items are parsed in parallel and added together. Otherwise,
        // each item goes through addData on its own.
        if (printConfig.sequentialParse) {
            scope.launch {
                if (printConfig.batchAdd) {
                    // Every item is parsed before anything is added, so the printer gets a single
                    // batch.
                    val sheetLists = data.map { parse(it, printParse) }
                    addSheetLists(sheetLists)
                } else {
                    // Each item is added as soon as it is parsed, keeping the order of the list.
                    data.forEach { addSheetList(parse(it, printParse)) }
                }
            }
        } else if (printConfig.batchAdd) {
            // 并行解析，全部完成后一起加入
            scope.launch {
                // awaitAll returns results in input order, so the batch keeps the data order even
                // though parsing runs concurrently. If any parse throws, awaitAll throws and this
                // batch is not added.
                data.map { scope.async { parse(it, printParse) } }.awaitAll().run { addSheetLists(this) }
            }
        } else {
            // Each item starts its own coroutine through addData, so the items can reach the
            // printer in any order.
            data.forEach { addData(it, printParse) }
        }
        return this
    }

    private fun <B> parse(data: B, printParse: CommandBuilder<B>): SheetList =
        if (printConfig.syncParse) {
            // Locks on the builder instance, so coroutines sharing one builder run buildCommand
            // one at a time, while different builders still run in parallel.
            synchronized(printParse) {
                printParse.buildCommand(
                    data,
                    printer
                )
            }
        } else {
            printParse.buildCommand(data, printer)
        }

    // -------------------- 回调 --------------------

    /**
     * 设置打印机回调函数
     */
    fun setPrinterListener(printerCallback: (printerResult: PrinterResult) -> Unit): Print {
        // Wraps the lambda as a ResultListener and replaces the single printer callback slot; the
        // list filled by addPrinterCallback is not touched.
        val callback = object : ResultListener {
            override fun onPrintTaskUpdated(printerResult: PrinterResult) {
                printerCallback(printerResult)
            }
        }
        return setPrinterCallback(callback)
    }

    /**
     * 设置预览回调函数
     */
    fun setPreviewListener(previewCallback: (PreviewResult) -> Unit): Print {
        // Wraps the lambda as a TaskBeanListener and replaces the single preview callback slot;
        // the list filled by addPreviewCallback is not touched.
        val callback = object : TaskBeanListener {
            override fun onBeanReceived(previewResult: PreviewResult) {
                previewCallback(previewResult)
            }
        }
        return setPreviewCallback(callback)
    }

    // -------------------- 打印动作 --------------------

    /**
     * 解析完成后按打印策略开始打印
     *
     * @param printImmediately 传给打印机的打印参数
     */
    fun printNow(printImmediately: Boolean = false) {
        // Only arms the trigger and prints nothing itself. The next parse event that matches the
        // print strategy calls printer.preview with the flag stored on the next line.
        printTrigger.setStatus(PrintStatus.Pending)
        printTrigger.setIsStart(printImmediately)
    }

    fun reset() {
        // Setting the status back to Idle first stops a later parse event from restarting output
        // after the failure state is reset.
        printTrigger.setStatus(PrintStatus.Idle)
        printer.resetPrintFailed()
    }

    fun stop() {
        // Disarms the trigger so that parse events arriving after the stop do not start a new
        // preview.
        printTrigger.setStatus(PrintStatus.Idle)
        printer.stopPrint()
    }

    fun flush() {
        // Disarms the trigger before the printer finishes its current output.
        printTrigger.setStatus(PrintStatus.Idle)
        printer.finishPrint()
    }

    /**
     * 暂停或者继续打印
     */
    fun pauseOrResume() {
        // When paused, resume un-pauses and restarts output at once; when running, pause
        // pauses and the status becomes Ready, so the next parse-end event with
        // PrintStrategy.Ready calls printer.resume().
        if (isPaused) {
            printer.resume()
        } else {
            printer.pause()
            printTrigger.setStatus(PrintStatus.Ready)
        }
    }

    // -------------------- 添加打印机方法 --------------------

    /**
     * 添加一个子打印机 用于主从同步打印。
     *
     * @param childPrinter    子打印机
     * @param dataNewInstance 是否使用新的数据实例
     */
    @JvmOverloads
    fun addChild(childPrinter: Printer, dataNewInstance: Boolean = true): Print {
        (if (dataNewInstance) printConfig.connectedPrinters else printConfig.pendingPrinters).add(childPrinter)
        return this
    }

    /**
     * 添加一些子打印机 用于主从同步打印。
     *
     * @param childPrinter    子打印机们
     * @param dataNewInstance 是否使用新的数据实例
     */
    @JvmOverloads
    fun addChildren(childPrinter: Set<Printer>, dataNewInstance: Boolean = true): Print {
        (if (dataNewInstance) printConfig.connectedPrinters else printConfig.pendingPrinters).addAll(childPrinter)
        return this
    }

    // -------------------- 删除打印机方法 --------------------

    /**
     * 删除一个子打印机 用于主从同步打印。
     *
     * @param childPrinter    子打印机
     * @param dataNewInstance 是否使用新的数据实例
     */
    @JvmOverloads
    fun removeChild(childPrinter: Printer, dataNewInstance: Boolean = true): Print {
        (if (dataNewInstance) printConfig.connectedPrinters else printConfig.pendingPrinters).remove(childPrinter)
        return this
    }

    /**
     * 删除一些子打印机 用于主从同步打印。
     *
     * @param childPrinter    子打印机们
     * @param dataNewInstance 是否使用新的数据实例
     */
    @JvmOverloads
    fun removeChildren(childPrinter: Set<Printer>, dataNewInstance: Boolean = true): Print {
        (if (dataNewInstance) printConfig.connectedPrinters else printConfig.pendingPrinters).removeAll(childPrinter)
        return this
    }

    /**
     * Returns the printer's total sheet count as it stands; no ratio is computed here.
     */
    fun getPrintProgress() =
        printer.getTotalSheetCount()

    /**
     * Reads the printer's pending count at the moment of the call.
     */
    fun getQueueSize() =
        printer.getPendingCount()

    /**
     * 判断是否连接
     */
    val isConnected
        get() = isBluetoothConnected(printerId)

    /**
     * 判断打印机是否在打印
     */
    val isPrinting
        get() = printer.isPrinting

    /**
     * 判断暂停
     */
    val isPaused
        get() = printer.isPaused

    /**
     * 判断是否准备好打印
     */
    val isReady
        get() = PrinterState.isReady()

    /**
     * 获取打印机
     */
    fun getPrinterView() =
        printer

    // -------------------- 打印状态 --------------------
    sealed class PrintStatus {
        /**
         * Default state, in which parse events change nothing.
         */
        object Idle : PrintStatus()
        /**
         * Set by printNow; the next matching parse event calls printer.preview.
         */
        object Pending : PrintStatus()
        /**
         * Set by pauseOrResume when it pauses; the next matching parse event calls printer.resume.
         */
        object Ready : PrintStatus()
        object Previewing : PrintStatus()
    }
}
