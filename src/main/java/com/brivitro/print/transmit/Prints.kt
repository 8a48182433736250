/*
 * Coordinates printing across a list of printer ids through one shared instance, reached via the
 * companion. Callers set options through chained setters that write printsConfig. They add sheets
 * directly, or as parse jobs launched in scope, and then call print or preview. Those call a
 * method on each Print and then launch awaitData, which waits for the parse jobs and hands the
 * queued groups out. Sheets wait in pendingSheets keyed by group identifier, and data moved off
 * one printer waits in deferredSheets; both are merged into workingSheets and split across the
 * printers whose ids pass every filter. Settings reach each Print through applyConfig, which
 * forEachPrint runs before every per-printer action.
 */
package com.brivitro.print.transmit

import android.graphics.Typeface
import com.brivitro.print.core.CloseableScope
import com.brivitro.print.core.ScopeOwner
import com.brivitro.print.core.newIoScope
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.core.ext.averageAssignMap
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.printer.Printer
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.PrintSheet
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.bean.filter
import com.brivitro.print.transmit.map.LinkedSafeHashMap
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.SheetFilterStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import com.brivitro.print.transmit.ext.generateUuid
import printconfig.PrintSettings
import print.callback.PrintEventListener
import print.callback.PrintTaskListener
import print.callback.ResultListener
import print.callback.TaskBeanListener
import print.command.CommandBuilder
import print.interceptor.PrintInterceptor
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private and the companion holds the only instance, so every static entry
 * point and every chained setter works on the same queues and settings.
 */
class Prints private constructor() : ScopeOwner {

    /**
     * Ids of the printers this object drives, in the order added; every Print is looked up through
     * Print.getOrCreate with one of these ids.
     */
    private val printerIds = mutableListOf<String>()

    /**
     * Created on first access; lazy mode NONE does no locking around that creation.
     */
    private val printsConfig: PrintSettings by lazy(LazyThreadSafetyMode.NONE) {
        PrintSettings()
    }
    private val scope: CloseableScope = newIoScope()

    override fun getScope() = scope

    //发送给打印机的队列，准备开始打印前，最后一道将sheet分组的步骤
    private val pendingSheets = LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>()

    /**
     * Scratch map used only inside averageAssign: pending and deferred groups are moved here,
     * split across printers, then cleared.
     */
    private val workingSheets = LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>()

    //从某台打印机转出、待重新分配给其他打印机的数据
    private val deferredSheets = LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>()

    /**
     * Predicates on printer ids; an id is used only when every predicate returns true. They run
     * both in addPrinters and again at each distribution, so a filter added later still keeps an
     * already listed id from receiving sheets.
     */
    private val dataFilters = mutableListOf<((String) -> Boolean)>()


    /**
     * Parse jobs started by addData; awaitData joins them before distributing, so the groups they
     * produce are queued before the split.
     */
    private val jobs = CopyOnWriteArrayList<Job>()

    /**
     * Returns true only if at least one printer remained to receive data. When none remain,
     * nothing is moved out of pendingSheets or deferredSheets, so those groups wait for the next
     * distribution. filterMac is the one id to leave out; null leaves none out.
     */
    private fun averageData(filterMac: String? = null): Boolean {
        val realIds = withoutPrinter(filterMac)
        if (realIds.isNotEmpty()) {
            // index is a position in realIds, so the nth map from the split goes to the nth
            // remaining printer; each map entry becomes one SheetList that keeps its group
            // identifier.
            averageAssign(realIds) { index, data ->
                val print = Print.getOrCreate(realIds[index])
                val toList = data.map {
                    SheetList(
                        it.key, it.value
                    )
                }
                print.addSheetLists(toList)
            }
        }
        return realIds.isNotEmpty()
    }

    /**
     * applyConfig runs first, so each Print has printsConfig set before the action runs on it.
     */
    private fun forEachPrint(action: (Print) -> Unit) {
        applyConfig()
        printerIds.forEach {
            val print = Print.getOrCreate(it)
            action(print)
        }
    }

    /**
     * Example: ids [a, b, c] with no filters and filterMac b gives [a, c].
     */
    private fun withoutPrinter(filterMac: String? = null): List<String> {
        return printerIds.filterPrinters().filter {
            it != filterMac
        }
    }

    private fun averageAssign(
        lists: List<String>, block: (Int, Map<Any, List<Sheet>>) -> Unit
    ) {
        //将待分配和待执行的数据合并到工作队列
        //清空待分配和待执行的队列
        moveToWorking(pendingSheets)
        moveToWorking(deferredSheets)

        // averageAssignMap is given the printer count; each map it yields is passed to block with
        // its index, which the caller turns into a printer.
        workingSheets.averageAssignMap(lists.size).forEachIndexed { index: Int, map: Map<Any, List<Sheet>> ->
            block(index, map)
        }
        // Cleared so groups handed out here are not handed out again on the next distribution.
        workingSheets.clear()
    }

    /**
     * Locks the source map while draining it, the same lock that addSheetGroups and
     * putDataForPrinter take, so a group being added is either moved whole or left for the next
     * call. Keys are copied first so entries can be removed during the loop.
     */
    private fun moveToWorking(source: LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>) = synchronized(source) {
        source.keys.toList().forEach { key ->
            source.remove(key)?.let { workingSheets[key] = it }
        }
    }

    /**
     * fold with and calls every filter on every id, even after one has returned false; with no
     * filters every id passes. Example: filters [{ it != "x" }] on [x, y] keep [y].
     */
    private fun List<String>.filterPrinters(): List<String> {
        val filteredList = mutableListOf<String>()

        // 初始化条件：所有数据都通过
        this.forEach { data ->
            val shouldKeep = dataFilters.fold(true) { accumulator, filter ->
                // 应用当前过滤器
                accumulator and filter(data)
            }
            if (shouldKeep) {
                filteredList.add(data)
            }
        }

        return filteredList
    }

    companion object {

        /**
         * Built on first use; lazy with its default mode synchronizes that creation.
         */
        private val instance by lazy { Prints() }

        /**
         * Drops the id so later distributions skip it, then destroys the Print for that id.
         */
        @JvmStatic
        fun removePrinter(printerId: String) {
            getPrints().printerIds.remove(printerId)
            Print.destroyPrinter(printerId)
        }

        /**
         * Destroys the Print of each listed id, then calls destroy on the shared instance.
         */
        @JvmStatic
        fun destroyAll() {
            getPrints().printerIds.forEach {
                Print.destroyPrinter(it)
            }
            getPrints().destroy()
        }

        fun getPrints(): Prints {
            return instance
        }


        /**
         * Adds the ids to the shared instance and returns it for chaining.
         */
        @JvmStatic
        fun fromPrinterList(printerIds: List<String>) = getPrints().addPrinters(printerIds)

        @JvmStatic
        fun fromPrinterIds(vararg printerIds: String) =
            fromPrinterList(printerIds.asList())
    }

    /**
     * Stored in printsConfig and registered on the Print of every id listed at this moment.
     */
    fun addParseCallback(parseCallback: PrintTaskListener): Prints {
        printsConfig.parseCallbacks += parseCallback
        printerIds.forEach {
            Print.getOrCreate(it).addParseCallback(parseCallback)
        }
        return this
    }

    /**
     * A null file clears the bold typeface.
     */
    fun setBoldFontFile(file: File?) = setBoldFont(file?.let { Typeface.createFromFile(it) })

    /**
     * Kept only in printsConfig; unlike addParseCallback or addStatusCallback, it is not
     * registered on each Print here.
     */
    fun addPreviewCallback(previewCallback: TaskBeanListener): Prints {
        printsConfig.previewCallbacks += previewCallback
        return this
    }

    fun setBoldFontPath(path: String?) = setBoldFont(
        if (path.isNullOrBlank()) null
        else Typeface.createFromFile(path)
    )

    fun addStatusCallback(callback: PrintEventListener): Prints {
        printsConfig.printCallbacks += callback
        printerIds.forEach {
            Print.getOrCreate(it).addCallback(callback)
        }
        return this
    }

    /**
     * The provider picks a charset per device; forEachPrint hands printsConfig to each Print
     * before setCharset runs on it.
     */
    fun setCharset(charset: (DeviceInfo) -> Charset): Prints {
        printsConfig.charsetProvider = charset
        forEachPrint {
            it.setCharset(charset)
        }
        return this
    }

    /**
     * Not run on the listed ids right away; it takes effect at the next distribution and in later
     * addPrinters calls.
     */
    fun addPrinterFilter(block: (String) -> Boolean): Prints {
        dataFilters += block
        return this
    }

    fun setAdjustWidthWhenAlignLeft(enabled: Boolean): Prints {
        printsConfig.adjustWidthWhenAlignLeft = enabled
        return this
    }

    /**
     * Wraps the lambda in a ResultListener and stores it through the overload below.
     */
    fun setPrinterCallback(printerCallback: (PrinterResult) -> Unit): Prints =
        setPrinterCallback(ResultListener { printerResult -> printerCallback(printerResult) })

    fun setPrinterCallback(printerCallback: ResultListener): Prints {
        printsConfig.printerCallback = printerCallback
        return this
    }

    fun setFailStrategy(failStrategy: FailStrategy): Prints {
        printsConfig.failStrategy = failStrategy
        return this
    }

    /**
     * Both values are stored as given, so passing no provider stores null.
     */
    @JvmOverloads
    fun setSheetIntervals(enabled: Boolean, intervalProvider: ((SheetInfo) -> Long)? = null): Prints {
        printsConfig.logEnabled = enabled
        printsConfig.intervalProvider = intervalProvider
        return this
    }

    fun setFontTypeface(fontTypeface: Typeface?): Prints {
        printsConfig.defaultTypeface = fontTypeface
        return this
    }

    /**
     * A null or blank path clears the typeface; otherwise the font is loaded from the app's assets
     * through AppContextHolder.context.
     */
    fun setFontAsset(path: String?) = setFontTypeface(
        if (path.isNullOrBlank()) null
        else Typeface.createFromAsset(AppContextHolder.context.assets, path)
    )

    fun setFontFile(file: File?) = setFontTypeface(file?.let { Typeface.createFromFile(it) })

    fun setFontPath(path: String?) = setFontTypeface(
        if (path.isNullOrBlank()) null
        else Typeface.createFromFile(path)
    )

    fun setInterceptor(interceptor: (Chain) -> BaseModel): Prints =
        setInterceptor(PrintInterceptor { chain -> interceptor(chain) })

    fun setInterceptor(interceptor: PrintInterceptor?): Prints {
        printsConfig.interceptor = interceptor
        return this
    }

    /**
     * Each group replaces any deferred group with the same key, keeping only the Sheet of each
     * PrintSheet. The groups are then split across every filtered printer except id; if no other
     * printer is left, print is not called and the data stays in deferredSheets until the next
     * distribution.
     */
    fun putDataForPrinter(id: String, data: Map<Any, List<PrintSheet>>) {
        synchronized(deferredSheets) {
            data.forEach { (key, value) ->
                deferredSheets[key] = value.mapTo(CopyOnWriteArrayList()) { it.sheet }
            }
        }
        if (averageData(id)) {
            print()
        }
    }

    fun setParseCallback(parseCallback: PrintTaskListener?): Prints {
        printsConfig.parseCallback = parseCallback
        return this
    }

    /**
     * Calls reset on each Print after applyConfig.
     */
    fun cancel() = forEachPrint {
        it.reset()
    }

    /**
     * Calls stop on each Print after applyConfig.
     */
    fun clear() = forEachPrint {
        it.stop()
    }

    fun setPreviewCallback(previewCallback: (PreviewResult) -> Unit): Prints =
        setPreviewCallback(TaskBeanListener { previewResult -> previewCallback(previewResult) })

    fun setPreviewCallback(previewCallback: TaskBeanListener?): Prints {
        printsConfig.previewCallback = previewCallback
        return this
    }

    fun setStrategy(strategy: SheetFilterStrategy): Prints {
        printsConfig.sheetFilterStrategy = strategy
        return this
    }

    fun setPreviewEnabled(previewEnabled: Boolean): Prints {
        printsConfig.previewEnabled = previewEnabled
        return this
    }

    fun setCallback(callback: PrintEventListener?): Prints {
        printsConfig.printCallback = callback
        return this
    }

    fun setIntervals(intervals: Long): Prints {
        // Values outside PrintsConfigManager.minInterval to 50000 ms are ignored, and the current
        // interval is kept.
        if (intervals >= PrintsConfigManager.minInterval && intervals <= PrintsConfigManager.MAX_INTERVAL) {
            printsConfig.interval = intervals
        }
        return this
    }

    /**
     * Hands printsConfig to each listed Print; ids added later receive it the next time this runs,
     * which forEachPrint does on every call.
     */
    fun applyConfig(): Prints {
        printerIds.forEach {
            Print.getOrCreate(it).setPrintsConfig(printsConfig)
        }
        return this
    }

    fun setPrintStrategy(printStrategy: PrintStrategy): Prints {
        printsConfig.printStrategy = printStrategy
        return this
    }

    fun setAsync(enabled: Boolean): Prints {
        printsConfig.previewEnabled = enabled
        return this
    }

    /**
     * As in setIntervals, an out-of-range value is ignored and the current timeout stays.
     */
    fun setTimeout(timeout: Long): Prints {
        if (timeout >= PrintsConfigManager.MIN_TIMEOUT && timeout <= PrintsConfigManager.MAX_TIMEOUT) {
            printsConfig.timeout = timeout
        }
        return this
    }

    fun setPrintType(printType: PrintType): Prints {
        printsConfig.printType = printType
        return this
    }

    /**
     * Stored in printsConfig and set on each Print after applyConfig; the block is asked once per
     * TextToImageBean.
     */
    fun setTextToImage(block: (TextToImageBean) -> Boolean?): Prints {
        printsConfig.filter = block
        forEachPrint {
            it.setTextFilter(block)
        }
        return this
    }

    /**
     * Turns a fixed value into a block that returns it for every bean.
     */
    fun setTextToImage(enabled: Boolean?) = setTextToImage { enabled }

    fun setShowPreviewRect(showPreviewRect: Boolean): Prints {
        printsConfig.showPreviewRect = showPreviewRect
        return this
    }

    /**
     * Sums getPrintProgress over the listed printers; 0 when none are listed. getOrCreate creates
     * a Print for any id that has none yet.
     */
    fun getTotalCount() = printerIds.fold(0) { acc: Int, s: String ->
        acc + Print.getOrCreate(s).getPrintProgress()
    }

    /**
     * True when no printers are listed; every Print is queried, since and does not stop early.
     */
    fun isAllConnected() = printerIds.fold(true) { acc, s ->
        acc and Print.getOrCreate(s).isConnected
    }

    fun setSortEnabled(enabled: Boolean): Prints {
        printsConfig.batchAdd = enabled
        return this
    }

    fun isAllPrinting() = printerIds.fold(true) { acc, s ->
        acc and Print.getOrCreate(s).isPrinting
    }

    fun setPaperSaving(enabled: Boolean): Prints {
        printsConfig.paperSaving = enabled
        return this
    }

    fun isAllPaused() = printerIds.fold(true) { acc, s ->
        acc and Print.getOrCreate(s).isPaused
    }

    fun setCutEnabled(enabled: Boolean): Prints {
        printsConfig.cutEnabled = enabled
        return this
    }

    /**
     * False when no printers are listed; true if any Print reports isReady, though every Print is
     * still queried.
     */
    fun isAnyReady() = printerIds.fold(false) { acc, s ->
        acc or Print.getOrCreate(s).isReady
    }

    fun setSequentialParse(enabled: Boolean): Prints {
        printsConfig.sequentialParse = enabled
        return this
    }


    /**
     * Calls flush on each Print after applyConfig.
     */
    fun pause() = forEachPrint {
        it.flush()
    }

    /**
     * Calls printNow(save) on each Print, then starts background distribution; this returns before
     * parse jobs end and before sheets are handed out.
     */
    fun preview(save: Boolean = false) {
        forEachPrint {
            it.printNow(save)
        }
        awaitData()
    }

    /**
     * Calls pauseOrResume on each Print, then awaitData distributes the queued groups in the
     * background, so printers receive the new sheets after this call returns.
     */
    fun print() {
        forEachPrint {
            it.pauseOrResume()
        }
        awaitData()
    }

    /**
     * Sum of getQueueSize over the listed printers; 0 when none are listed.
     */
    fun getTotalQueueSize() = printerIds.fold(0) { acc: Int, s: String ->
        acc + Print.getOrCreate(s).getQueueSize()
    }

    /**
     * Recorded in printsConfig.connectedPrinters and added to each listed Print, with
     * dataNewInstance passed through unchanged.
     */
    @JvmOverloads
    fun addChildPrinter(
        childPrinter: Printer, dataNewInstance: Boolean = true
    ): Prints {
        printsConfig.connectedPrinters += childPrinter
        printerIds.forEach {
            Print.getOrCreate(it).addChild(childPrinter, dataNewInstance)
        }
        return this
    }

    @JvmOverloads
    fun addChildPrinterSet(
        childPrinter: Set<Printer>, dataNewInstance: Boolean = true
    ): Prints {
        printsConfig.connectedPrinters += childPrinter
        printerIds.forEach {
            Print.getOrCreate(it).addChildren(childPrinter, dataNewInstance)
        }
        return this
    }

    @JvmOverloads
    fun removeChildPrinter(
        childPrinter: Printer, dataNewInstance: Boolean = true
    ): Prints {
        printsConfig.connectedPrinters -= childPrinter
        printerIds.forEach {
            Print.getOrCreate(it).removeChild(childPrinter, dataNewInstance)
        }
        return this
    }

    @JvmOverloads
    fun removeChildPrinters(
        childPrinter: Set<Printer>, dataNewInstance: Boolean = true
    ): Prints {
        printsConfig.connectedPrinters -= childPrinter
        printerIds.forEach {
            Print.getOrCreate(it).removeChildren(childPrinter, dataNewInstance)
        }
        return this
    }

    fun addPrinterCallback(printerCallback: ResultListener): Prints {
        printsConfig.printerCallbacks += printerCallback
        printerIds.forEach {
            Print.getOrCreate(it).addPrinterCallback(printerCallback)
        }
        return this
    }

    /**
     * Each call gets a fresh group id from generateUuid, so this sheet is never merged into
     * another group.
     */
    fun addSheet(sheet: Sheet): Prints = addSheets(generateUuid(), listOf(sheet))

    fun removePrinterCallback(printerCallback: ResultListener): Prints {
        printsConfig.printerCallbacks -= printerCallback
        printerIds.forEach {
            Print.getOrCreate(it).removePrinterCallback(printerCallback)
        }
        return this
    }

    /**
     * A sheet added under an identifier that is already pending is appended to that group.
     */
    fun addSheetFor(identifier: Any, sheet: Sheet) = addSheets(identifier, listOf(sheet))


    /**
     * Parsing runs in scope as a tracked job; its sheets reach a printer only when a later
     * awaitData, started by print or preview, runs after the job has ended.
     */
    fun <B> addData(data: B, printParse: CommandBuilder<in B>): Prints {
        jobs += scope.launch {
            addSheetGroup(parseData(data, printParse))
        }
        return this
    }

    /**
     * With syncParse set, calls on the same builder are serialized, because parallel jobs may
     * share one printParse instance.
     */
    private fun <B> parseData(data: B, printParse: CommandBuilder<in B>): SheetList {
        return if (printsConfig.syncParse) {
            synchronized(printParse) {
                printParse.buildCommand(data, null)
            }
        } else printParse.buildCommand(data, null)
    }

    fun addSheets(identifier: Any, sheets: List<Sheet>) =
        addSheetGroup(SheetList(identifier, sheets))

    fun addSheetList(sheets: List<Sheet>) = addSheets(generateUuid(), sheets)

    /**
     * Joins the jobs inside scope, not on the caller's thread. The copy-on-write list is iterated
     * as a snapshot, so a job added after iteration starts is not awaited here. Only completed
     * jobs are removed before averageData runs with no printer left out.
     */
    private fun awaitData() {
        scope.launch {
            jobs.forEach {
                it.join()
            }
            jobs.removeAll { it.isCompleted }
            averageData()
        }
    }

    /**
     * There are three paths. sequentialParse parses the items one after another in a single job.
     * batchAdd without sequentialParse parses them in parallel and queues all the results together,
     * in input order. Otherwise each item is its own job, and the order in which results are queued
     * is not fixed.
     */
    fun <B> addData(data: List<B>, printParse: CommandBuilder<in B>): Prints {
        if (printsConfig.sequentialParse) {
            jobs += scope.launch {
                // With batchAdd all results are queued in one call, so no group becomes visible
                // until the whole list has been parsed.
                if (printsConfig.batchAdd) {
                    // Items are parsed one after another in this job, in input order.
                    val list = data.map { parseData(it, printParse) }
                    addSheetGroups(list)
                } else {
                    data.forEach {
                        addSheetGroup(parseData(it, printParse))
                    }
                }
            }
        } else if (printsConfig.batchAdd) {
            jobs += scope.launch {
                // Each item is parsed in its own async child of scope; awaitAll returns the
                // results in input order, whichever parse finishes first.
                val collection = data.map {
                    scope.async {
                        parseData(it, printParse)
                    }
                }
                addSheetGroups(collection.awaitAll())
            }
        } else {
            // Each item goes through the single-item addData, so it becomes its own tracked job.
            data.forEach {
                addData(it, printParse)
            }
        }
        return this
    }

    /**
     * Only removes the ids from the list; unlike removePrinter, their Print instances are not
     * destroyed.
     */
    fun removePrinters(printerIds: List<String>): Prints {
        this.printerIds.removeAll(printerIds)
        return this
    }

    fun removePrintersVarargs(vararg printerIds: String) =
        removePrinters(printerIds.asList())

    /**
     * Removes the interceptor from printsConfig.interceptors.
     */
    fun removeInterceptor(interceptor: PrintInterceptor): Prints {
        printsConfig.interceptors -= interceptor
        return this
    }

    fun addSheetGroup(sheetList: SheetList) = addSheetGroups(listOf(sheetList))

    fun removeParseCallback(parseCallback: PrintTaskListener): Prints {
        printsConfig.parseCallbacks -= parseCallback
        printerIds.forEach {
            Print.getOrCreate(it).removeParseCallback(parseCallback)
        }
        return this
    }

    /**
     * Groups are filtered by sheetFilterStrategy first, and groups with the same identifier
     * accumulate: adding ("A", [s1]) and then ("A", [s2]) leaves pendingSheets["A"] = [s1, s2].
     */
    fun addSheetGroups(sheetLists: List<SheetList>): Prints {
        // Locked like moveToWorking, so a list is never moved away between its lookup and addAll.
        synchronized(pendingSheets) {
            sheetLists.filter(printsConfig.sheetFilterStrategy).forEach {
                if (pendingSheets[it.identifier] == null) {
                    pendingSheets[it.identifier] =
                        CopyOnWriteArrayList()
                }
                pendingSheets[it.identifier]!!.addAll(it.sheets)
            }
        }
        return this
    }

    fun removePreviewCallback(previewCallback: TaskBeanListener): Prints {
        printsConfig.previewCallbacks -= previewCallback
        return this
    }

    /**
     * containsAll tests the whole list: if every id is already present nothing is appended;
     * otherwise every given id that passes the filters is appended. getOrCreate still runs for
     * every given id, including ones the filters rejected, because the loop uses the parameter,
     * which shadows the property.
     */
    fun addPrinters(printerIds: List<String>): Prints {
        if (!this.printerIds.containsAll(printerIds)) {
            this.printerIds += printerIds.filterPrinters()
        }
        //获取每个id对应的Print实例
        printerIds.forEach {
            Print.getOrCreate(it)
        }
        return this
    }

    fun removeStatusCallback(callback: PrintEventListener): Prints {
        printsConfig.printCallbacks -= callback
        printerIds.forEach {
            Print.getOrCreate(it).removeCallback(callback)
        }
        return this
    }

    fun addPrintersVarargs(vararg printerIds: String) =
        addPrinters(printerIds.asList())

    fun setAlignType(alignType: AlignType): Prints {
        printsConfig.alignment = alignType
        return this
    }

    /**
     * Inserts into a copy; an index outside 0..size makes add throw, and the copy is then kept
     * unchanged. toSet drops repeats and keeps the first position: with [a, b], inserting b at 0
     * gives [b, a, b] and then [b, a]. The config's collection is cleared and refilled from that
     * set.
     */
    fun addInterceptorAt(index: Int, interceptor: PrintInterceptor): Prints {
        var interceptors = printsConfig.interceptors.toMutableList()
        interceptors = try {
            interceptors.add(index, interceptor)
            interceptors
        } catch (e: Exception) {
            //位置无效时不添加
            interceptors
        }
        val list = interceptors.toSet()

        printsConfig.interceptors.clear()
        printsConfig.interceptors += list
        return this
    }

    /**
     * Stores the typeface as printsConfig.fallbackTypeface; null clears it.
     */
    fun setBoldFont(boldFontTypeface: Typeface?): Prints {
        printsConfig.fallbackTypeface = boldFontTypeface
        return this
    }

    /**
     * Appends to printsConfig.interceptors; addInterceptorAt inserts at a chosen position instead.
     */
    fun addInterceptor(interceptor: PrintInterceptor): Prints {
        printsConfig.interceptors += interceptor
        return this
    }

    /**
     * A null or blank path clears the bold typeface; otherwise it is loaded from the app's assets.
     */
    fun setBoldFontAsset(path: String?) = setBoldFont(
        if (path.isNullOrBlank()) null
        else Typeface.createFromAsset(AppContextHolder.context.assets, path)
    )
}
