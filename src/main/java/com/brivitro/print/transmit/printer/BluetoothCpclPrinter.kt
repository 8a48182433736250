/*
 * Turns batches of sheets into CPCL bytes and sends them to a Bluetooth printer one sheet at a
 * time, reporting progress, previews and results to the listeners held in PrintConfig. Parsing
 * runs each sheet through the inherited interceptor and printer pipeline, and sendOutput collects
 * the bytes into cpclBytes. Each finished sheet is queued in pendingMap under its identifier.
 * realPrint merges the pause, pending and fail queues into printingMap and hands a copy to
 * runPrinting on a single worker thread, which creates a BluetoothPrintWriter per sheet. The
 * BatchPrintListener callbacks then update the counters and either start the next batch or archive
 * what is left. status starts as Idle, and realPrint needs Ready, which only resume sets, so
 * nothing is sent until resume has been called.
 */
package com.brivitro.print.transmit.printer

import android.os.Looper
import android.graphics.Bitmap
import android.util.Log
import app.print.cpcl.CpclPrinter
import app.print.preview.BitmapPrinter
import com.brivitro.bluetooth.callback.WriteCallback
import com.brivitro.bluetooth.entity.WriteSuccessInfo
import com.brivitro.bluetooth.exception.WriteException
import com.brivitro.bluetooth.ext.bluetoothWrite
import com.brivitro.bluetooth.ext.getBluetoothDevice
import com.brivitro.print.core.FeatureFlags
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.core.newIoScope
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.core.printer.device.manufacturerByName
import com.brivitro.print.core.printer.device.modelByName
import com.brivitro.print.core.printer.log.LogCpclPrinter
import com.brivitro.print.transmit.Print
import com.brivitro.print.transmit.Prints
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrintCompleteStatus
import com.brivitro.print.transmit.bean.PrintDataInfo
import com.brivitro.print.transmit.bean.PrintSheet
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.bluetooth.BluetoothPrintWriter
import com.brivitro.print.transmit.exception.PrintException
import com.brivitro.print.transmit.ext.toAlignIndex
import com.brivitro.print.transmit.interceptor.AdjustTextSizeInterceptor
import com.brivitro.print.transmit.interceptor.PrinterLayoutInterceptor
import com.brivitro.print.transmit.interceptor.TextFilterInterceptor
import com.brivitro.print.transmit.map.LinkedSafeHashMap
import com.brivitro.print.transmit.sealed.FailStrategy
import print.bean.PrintComplete
import print.bean.PrintSend
import print.status.BatchPrintListener
import printconfig.PrintConfig
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 蓝牙 CPCL 打印器
 *
 * 将面单解析为 CPCL 指令后放入待打印队列，经蓝牙逐张发送，并通过 [PrintConfig] 中的监听器回调
 * 打印进度、预览图及打印结果。支持暂停、恢复、取消与预览；未完成的任务按配置放入失败队列或交给
 * [Prints] 保存。
 *
 * @param printConfig 打印配置
 */
class BluetoothCpclPrinter(internal val printConfig: PrintConfig) : CpclPrinter(), Runnable, BatchPrintListener {

    // ===== 状态标志位 =====

    /** 是否正在执行打印调度 */
    private var printing = false
    /** 是否已暂停 */
    private var paused = false
    /** 是否已取消 */
    private var canceled = false
    /** 当前批次是否已失败 */
    private var printFailed = false

    /** 打印线程的 Future 句柄，用于取消打印 */
    private var printFuture: Future<*>? = null
    /** 最近一次打印成功的回调数据 */
    private var lastPrintSuccess: PrintSuccess? = null

    // ===== 打印进度计数器 =====

    /** 当前任务总张数 */
    @Volatile
    private var totalNum = 0
    /** 当前批次成功打印数 */
    private var successNum = 0
    /** 是否正在发送 */
    private var sending = false

    /** 累计总任务数 */
    @Volatile
    private var allTotalNum = 0
    /** 累计成功数 */
    private var allSuccessNum = 0
    /** 当前已处理总任务数 */
    private var currentTotalNum = 0
    /** 当前进度索引 */
    private var currentIndex = 0

    /** 上次打印时间戳（毫秒） */
    var lastPrintTime = 0L
    /** 已解析的总字节数 */
    private var totalBytes = 0L
    /** 已发送字节数 */
    private var printedBytes = 0L

    // ===== 任务队列 =====

    /** 待打印队列 */
    private val pendingMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /** 当前正在打印的任务（realPrint 时由暂停、待打印、失败队列合并而来） */
    private val printingMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /** 打印成功的任务 */
    private val successMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /** 打印失败的任务（用于重试） */
    private val failMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /** 暂停时归档的任务（恢复后从此处重新调度） */
    private val pauseMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    // ===== 协程作用域 =====

    /** 主线程协程作用域（用于回调） */
    val scope = MainScope()

    /** 后台协程作用域 */
    private val coroutineScope = newIoScope()

    /** 当前打印状态 */
    private var status: Print.PrintStatus = Print.PrintStatus.Idle
    /** 当前正在解析的 CPCL 指令字节数组 */
    @Volatile
    private var cpclBytes = ByteArray(0)

    // ===== 线程池 =====

    private val executorService: ExecutorService by lazy {
        // A single thread means submitted batches run one after another, never in parallel;
        // runPrinting is also @Synchronized on this printer.
        Executors.newSingleThreadExecutor()
    }

    // ===== 锁 =====

    private val sheetLock = Any()
    /**
     * mapLock guards the queue merge in realPrint and each pendingMap insertion in internalParse;
     * sheetLock serializes whole parse blocks through checkThread.
     */
    private val mapLock = Any()

    // ===== CPCL 解析配置 =====

    private var charset: Charset = Charset.forName("GBK")
    /**
     * This instance and logPrinter are also used as keys into PrintSheet.otherResult to find a
     * sheet's preview bitmap and log text, and both keys are filtered out of the results handed to
     * printer callbacks.
     */
    private val bitmapKey = BitmapPrinter()
    private val logPrinter = LogCpclPrinter()

    // ===== 参数 =====

    private var isvCode = ""
    /**
     * checkDeviceTimeConfig matches nothing unless both this and isvCode are non-blank.
     */
    private var templateCode = ""

    /** 设备信息（名称、地址、厂商、型号） */
    lateinit var deviceInfo: DeviceInfo

    /**
     * Kept in a field so applyDeviceInterceptor can change its filter later; unlike the two below,
     * it is not replaced when handleWriteResponse renames the device.
     */
    private var deviceInterceptor: TextFilterInterceptor
    /**
     * Held in a field so handleWriteResponse can remove this instance and register one built for
     * the corrected model, and parse can toggle its enabled flag.
     */
    private var adjustTextSizeInterceptor: AdjustTextSizeInterceptor
    /**
     * Held in a field for the same swap in handleWriteResponse, where it is rebuilt from the
     * corrected manufacturer and model.
     */
    private var printerInterceptor: PrinterLayoutInterceptor

    /**
     * 初始化打印器配置。
     * 包括设备信息解析、单例状态同步、默认拦截器注册以及打印器添加。
     */
    init {
        // 通过蓝牙设备获取设备信息，获取不到时以 printerId 作为地址
        val deviceInfoProvider = printConfig.printerId.getBluetoothDevice()
        // A device found for printerId supplies its name, address, and the manufacturer and model
        // derived from that name; a null name becomes an empty string.
        deviceInfo = if (deviceInfoProvider != null) {
            DeviceInfo(
                deviceInfoProvider.name ?: "",
                deviceInfoProvider.address,
                deviceInfoProvider.name.manufacturerByName(),
                deviceInfoProvider.name.modelByName()
            )
        } else {
            // With no Bluetooth device, printerId is used as the address and both manufacturer and
            // model are Unknown, so no model-specific handling below applies.
            DeviceInfo(
                "未知",
                printConfig.printerId,
                PrinterManufacturer.Unknown,
                PrinterModel.Unknown
            )
        }
        // 同步设备信息到单例，供其他组件查询
        PrinterState.setDevice(deviceInfo)
        // 标记设备是否属于以下型号
        PrinterState.setBusy(listOf(
            PrinterModel.Zto588, PrinterModel.Zto688,
            PrinterModel.Xt423, PrinterModel.Cc3
        ).contains(deviceInfo.model))
        // 校准检测：仅对 QR380A 型号进行
        calibrationModel()
        // ===== 注册默认拦截器 =====
        deviceInterceptor = TextFilterInterceptor(deviceInfo)
        // Interceptors are registered in this order: device text filter, the custom interceptors
        // from the config, then the text size and layout interceptors, with the config's final
        // interceptor set separately.
        addInterceptor(deviceInterceptor)
        // 添加自定义转换拦截器
        addInterceptors(printConfig.interceptors)
        // 设置终端拦截器
        setFinalInterceptor(printConfig.interceptor)
        // 调整文本大小拦截器：按设备型号创建
        adjustTextSizeInterceptor = AdjustTextSizeInterceptor(deviceInfo.model)
        // Built from the model known at construction; a QR380A calibration response can swap it
        // for one built from the reported name.
        addInterceptor(adjustTextSizeInterceptor)
        // 厂商布局拦截器：按厂商与型号创建
        printerInterceptor = PrinterLayoutInterceptor(deviceInfo.manufacturer, deviceInfo.model)
        // Same as above but keyed on both manufacturer and model.
        addInterceptor(printerInterceptor)
        // ===== 注册打印器输出 =====
        // 日志打印器（调试用）
        addPrinter(logPrinter)
        // 位图打印器（预览用）
        addPrinter(bitmapKey)
        // 已连接的打印机后端
        addPrinters(printConfig.connectedPrinters)
        // 待连接的打印机后端
        addPrinters(printConfig.pendingPrinters, false)
    }

    /** 主线程判断 */
    private fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

    /** 输出打印器状态日志，满足条件时继续打印。 */
    private fun keepPrint() {
        // Logging only; the real decision is the canPrint check below.
        Log.e("print", "keepPrint canPrint: ${canPrint()},  ${Thread.currentThread()}")
        Log.e(
            "print",
            "keepPrint isPaused: $paused,  isPaused: $paused, pendingMap: ${pendingMap.size}, printingMap: ${printingMap.size}, isSend: $sending, status: $status"
        )
        // canPrint only looks at pendingMap, so sheets waiting in pauseMap or failMap alone do not
        // trigger a batch here; internalPrint covers those.
        if (canPrint()) {
            realPrint()
        }
    }

    /** 将一组面单解析为 CPCL 指令并加入待打印队列 */
    private fun parse(
        identifier: Any,
        sheets: List<Sheet>,
        isSingleBatch: Boolean
    ) {
        // One extras model is shared by every sheet in this call and mutated per sheet, so with
        // paperSaving a typeface set by an earlier sheet stays in effect for later sheets that
        // carry none.
        val extrasModel = SheetExtrasModel(
            charset,
            printConfig.defaultTypeface,
            printConfig.fallbackTypeface,
            toAlignIndex(printConfig),
            printConfig.adjustWidthWhenAlignLeft
        )
        // The parser lambda returns null on success or the caught exception, which internalParse
        // turns into onTaskFailed instead of queuing the sheet.
        internalParse(sheets, identifier, isSingleBatch, parser = {
            try {
                // Data that is not a SheetModel skips the page and data commands and only goes
                // through beginSheet.
                if (it is SheetModel) {
                    extrasModel.offsetX = it.pageWidth
                    extrasModel.offsetY = it.pageHeight
                    // Sheet-specific typefaces override the configured defaults only when
                    // paperSaving is on.
                    if (printConfig.paperSaving) {
                        it.fontTypeface?.let { t -> extrasModel.fontTypeface = t }
                        it.boldFontTypeface?.let { t ->
                            extrasModel.boldFontTypeface = t
                        }
                    }
                    // printPage, printData and beginSheet feed the inherited pipeline, whose
                    // output reaches sendOutput and is appended to cpclBytes for the sheet being
                    // parsed.
                    printPage(
                        it.pageWidth,
                        it.pageHeight,
                        extrasModel,
                        null
                    )
                    printData(
                        it.pageWidth,
                        it.pageHeight,
                        it.printDataArr,
                        extrasModel,
                        null
                    )
                }
                // Runs for every sheet, SheetModel or not, after any page and data output.
                beginSheet(extrasModel, null)
                null
            } catch (e: Exception) {
                // Any exception from the pipeline is caught here and returned rather than thrown,
                // so one bad sheet does not stop the others in the list.
                e
            }
        })
    }

    /**
     * 通过蓝牙写入数据，[continuation] 不为空时在写入结束后恢复并返回设备信息是否因返回数据而更新。
     */
    internal fun write(bytes: ByteArray, continuation: Continuation<Boolean>? = null) {
        // A failed write resumes the continuation with false. A successful one first runs
        // handleWriteResponse, which can rename the device and rebuild interceptors, then resumes
        // with whether that happened. Without a continuation, the response is still handled.
        deviceInfo.id.bluetoothWrite(bytes, object : WriteCallback {
            override fun onWriteFail(e: WriteException) {
                continuation?.resume(false)
            }

            override fun onWriteSuccess(info: WriteSuccessInfo) {
                val changed = handleWriteResponse(info)
                continuation?.resume(changed)
            }
        }, 2000L)
    }

    /**
     * 实际执行打印调度：将暂停、待打印、失败队列合并到 printingMap，然后交给线程池打印
     */
    private fun realPrint() {
        // Besides these guards, the caller must have made status Ready through resume, or queued
        // sheets stay where they are.
        if (paused || canceled) return
        if (status != Print.PrintStatus.Ready) return
        synchronized(mapLock) {
            Log.e(
                "print",
                " do realPrint printingMap ${printingMap.size}  pauseMap ${pauseMap.size} pendingMap ${pendingMap.size} failMap ${failMap.size}"
            )
            // printing stays true until resetState, pause or stopPrint clears it, and
            // internalPrint will not start another merge while it is true.
            printing = true
            // successMap is emptied so archivePrintingMap only removes sheets that succeeded in
            // this batch.
            clearMap(successMap)
            clearMap(printingMap)
            // Queues are merged in the order pause, pending, fail, which is also the order the
            // worker walks the identifiers.
            printingMap.putAll(pauseMap)
            printingMap.putAll(pendingMap)
            printingMap.putAll(failMap)

            // Example: printingMap holds identifiers A with 3 sheets and B with 2, so keys is 2
            // and sheetTotal is 5. If failMap held B, allTotalNum gains 1 and totalNum gains 2.
            // Starting from 0, both are then raised to 2 and 5.
            val keys = printingMap.keys.size
            var sheetTotal = 0
            for (id in printingMap.values) {
                sheetTotal += id.size
            }
            // failMap has to be counted here, before the clear below, because retried sheets were
            // never counted by internalParse for this run.
            for (id in failMap) {
                allTotalNum++
                totalNum += id.value.size
            }
            if (allTotalNum < keys)
                allTotalNum = keys
            if (totalNum < sheetTotal)
                totalNum = sheetTotal

            // Once merged, the source queues are emptied; sheets parsed from now on land in a
            // fresh pendingMap and wait for the next batch.
            clearMap(pauseMap)
            clearMap(pendingMap)
            clearMap(failMap)

            if (!printingMap.isEmpty()) {
                // The worker gets its own copy of the map, so clearing printingMap in
                // archivePrintingMap does not change its iteration; the sheet lists inside are the
                // same list objects.
                val sheetsToPrint: Map<Any, CopyOnWriteArrayList<PrintSheet>> = LinkedHashMap(printingMap)
                // The Future is kept so cancelFuture can interrupt the worker on pause, stop,
                // error or completion.
                printFuture = executorService.submit(Runnable { runPrinting(sheetsToPrint) })
            }
        }
    }

    /** 按 key 匹配，从 primaryMap 中移除 referenceMap 已有的整组条目或其中的元素 */
    private fun <K, D> removeMatchedEntries(
        primaryMap: LinkedSafeHashMap<K, CopyOnWriteArrayList<D>>,
        referenceMap: LinkedSafeHashMap<K, CopyOnWriteArrayList<D>>
    ) {
        // For each primary entry whose key also appears in referenceMap, lists of equal size drop
        // the whole entry, and only the count is compared. Otherwise each reference item is
        // removed from the primary list. Example: primary A holds s1, s2, s3 and reference A holds
        // s1, leaving s2, s3; a reference holding all three removes A.
        val it = primaryMap.entries.iterator()
        while (it.hasNext()) {
            val key = it.next()
            for (refEntry in referenceMap) {
                if (refEntry.key == key.key) {
                    val primaryList = key.value
                    val refList = refEntry.value
                    if (refList.size == primaryList.size) {
                        it.remove()
                    } else {
                        for (item in refList) {
                            primaryList.remove(item)
                        }
                    }
                }
            }
        }

    }

    /** 重置打印统计计数器 */
    private fun resetState() {
        // Only counters and the printing flag are reset; paused, canceled, printFailed, status and
        // the queues are left as they are.
        lastPrintSuccess = null
        printing = false
        totalNum = 0
        successNum = 0
        allTotalNum = 0
        allSuccessNum = 0
        currentIndex = 0
        currentTotalNum = 0
        totalBytes = 0L
        printedBytes = 0L
    }

    /**
     * 执行单批次打印。
     * 逐张发送 [printingMap] 中的面单，每张发送后按面单的打印间隔等待。
     */
    @Synchronized
    internal fun runPrinting(printingMap: Map<Any, CopyOnWriteArrayList<PrintSheet>>) {
        try {
            // Cleared at the start of every batch, so an error in an earlier batch does not block
            // this one.
            printFailed = false
            sending = true
            // Listeners hear onEventMessage on the main scope, asynchronously, once per batch
            // before any sheet is sent.
            scope.launch {
                printConfig.printCallback?.onEventMessage(printConfig.printerId)
                for (l in printConfig.printCallbacks) {
                    l.onEventMessage(printConfig.printerId)
                }
            }
            Log.e(
                "print",
                "after pendingMap ${pendingMap.size} printingMap ${printingMap.size} ${Thread.currentThread()}"
            )
            for ((identifier, sheets) in printingMap) {
                Log.e(
                    "print",
                    " 111111 isPaused $paused  isCanceled $canceled isPrintFail $printFailed"
                )
                // The flags are checked before each identifier; once one is set, the remaining
                // identifiers are skipped but the loop still runs to the end.
                if (!paused && !canceled && !printFailed) {
                    // Counts identifiers entered in this batch and is reported to listeners as
                    // currentTotalNum in onBatchComplete.
                    currentTotalNum++
                    run sheetLoop@{
                        // return@sheetLoop leaves the labeled run block, so a flag set mid-list
                        // stops all remaining sheets of this identifier, not just the current one.
                        sheets.forEachIndexed { index, printSheet ->
                            logPrintTime()
                            Log.e(
                                "print",
                                " 222222 isPaused $paused  isCanceled $canceled isPrintFail $printFailed"
                            )
                            if (paused || canceled || printFailed) return@sheetLoop
                            // Counts sheets dispatched and is reported as the current position in
                            // PrintSend.
                            currentIndex++
                            val data = PrintDataInfo(
                                identifier,
                                sheets.size,
                                index + 1,
                                printSheet
                            )
                            // The writer gets the configured interval, while the pause after each
                            // sheet uses the per-sheet timeout worked out in internalParse.
                            val timeout = printConfig.interval
                            // The writer instance is not kept; this printer is passed as its
                            // listener, so progress, success and errors come back through
                            // onBatchComplete, onBatchSuccess and onBatchError.
                            BluetoothPrintWriter(deviceInfo, data, timeout, this@BluetoothCpclPrinter)
                            Log.e(
                                "print",
                                "----Thread.sleep index ${currentIndex}  curentThread--${Thread.currentThread()}"
                            )
                            // When cancelFuture calls cancel(true), the interrupt ends this sleep
                            // with InterruptedException, which the catch below absorbs, so an
                            // interrupted batch never reaches keepPrint.
                            Thread.sleep(printSheet.timeout)
                        }
                    }
                }
            }
            // After a full pass, keepPrint lets sheets parsed during this batch start the next one
            // without another resume.
            sending = false
            keepPrint()
        } catch (e: Exception) {
            // On any exception only sending is cleared; no listener is told and no further batch
            // is scheduled from here.
            sending = false
        }
    }

    /** 将当前未完成的打印数据交给 [Prints] 保存。 */
    private fun savePrintMap() {
        // The live printingMap object is passed, and archivePrintingMap clears that same map right
        // after this call returns.
        Prints.getPrints().putDataForPrinter(printConfig.printerId, printingMap)
    }

    private fun <K, D> clearMap(map: LinkedSafeHashMap<K, CopyOnWriteArrayList<D>>) {
        map.clear()
    }

    /**
     * A null key is ignored; otherwise a list is created on first use of the key and the item is
     * appended.
     */
    private fun <K, D> LinkedSafeHashMap<K, CopyOnWriteArrayList<D>>.addMap(
        any: K,
        data: D
    ) {
        if (any != null) {
            if (get(any) == null) {
                put(any, CopyOnWriteArrayList())
            }
            get(any)!!.add(data)
        }
    }

    private fun archivePrintingMap() {
        // Sheets recorded as successful are removed first, so only unfinished sheets are archived.
        removeMatchedEntries(printingMap, successMap)
        if (!printingMap.isEmpty()) {
            // A paused batch goes to pauseMap so resume can pick it up. Otherwise FailStrategy
            // decides between retrying through failMap and handing the data to Prints.
            if (paused) {
                pauseMap.putAll(printingMap)
            } else {
                val mode = printConfig.failStrategy
                if (mode == FailStrategy.Retry) {
                    failMap.putAll(printingMap)
                } else if (mode == FailStrategy.Save) {
                    savePrintMap()
                }
            }
        }
        // printingMap is always emptied here, whatever happened to its contents above.
        clearMap(printingMap)
        // pendingMap is kept, so sheets parsed during a batch or a pause are still printed later.
    }

    // ====================================================================
    // 私有方法 -- 辅助
    // ====================================================================

    /** QR380A 型号时查询打印机名称，由 [handleWriteResponse] 按返回的名称校正设备信息 */
    private fun calibrationModel() {
        // Only QR380A devices are queried; the name request is written once in the background
        // during construction.
        if (deviceInfo.model == PrinterModel.Qr380a) {
            coroutineScope.launch {
                // The IO coroutine suspends until the write callback resumes it; the Boolean
                // result is not used here because handleWriteResponse has already applied any
                // change.
                suspendCoroutine<Boolean> { continuation ->
                    write("! U1 getvar \"device.name\"\r\n".toByteArray(), continuation)
                }
            }
        }
    }

    /** 取消当前打印线程任务 */
    private fun cancelFuture() {
        // canceled is set even when the task has already finished, since cancel on a completed
        // Future does nothing but isCancelled stays false. pause, onBatchSuccess and onBatchError
        // reset it right away, while stopPrint leaves it set until resume.
        printFuture?.let {
            if (!it.isCancelled) {
                it.cancel(true)
                canceled = true
                Log.e("print", "--cancelFuture-- ${Thread.currentThread()}")
            }
        }
    }

    /**
     * 检测打印机响应数据，更新设备信息。
     * 当返回的名称与当前不同且以 QR 开头或包含 AY 时，更新 [deviceInfo] 并重新注册相关拦截器。
     */
    private fun handleWriteResponse(
        writeSuccessInfo: WriteSuccessInfo
    ): Boolean {
        // The response bytes are read as a name with the platform default charset and compared
        // with the current device name.
        val deviceName = String(writeSuccessInfo.byteArray)
        if (deviceName != deviceInfo.name && (deviceName.startsWith("QR") || deviceName.contains(
                "AY"
            ))
        ) {
            // deviceInfo is changed in place rather than replaced, so every holder of this object
            // sees the new name, model and manufacturer.
            deviceInfo.name = deviceName
            deviceInfo.model = deviceName.modelByName()
            deviceInfo.manufacturer = deviceName.manufacturerByName()
            // The two model-dependent interceptors are removed and rebuilt so later parses use the
            // corrected model; sheets already queued keep their old bytes.
            removeInterceptor(adjustTextSizeInterceptor)
            removeInterceptor(printerInterceptor)
            adjustTextSizeInterceptor = AdjustTextSizeInterceptor(deviceInfo.model)
            addInterceptor(adjustTextSizeInterceptor)
            printerInterceptor = PrinterLayoutInterceptor(
                deviceInfo.manufacturer,
                deviceInfo.model
            )
            addInterceptor(printerInterceptor)
            return true
        }
        return false
    }

    /**
     * 检查设备时间配置，匹配 ISV 码与模板码以确定最小打印间隔。
     * 配置从 [PrintsConfigManager] 中读取，包含每个设备名称对应的打印间隔。
     */
    private fun checkDeviceTimeConfig() {
        // Empty or missing configuration leaves minInterval at the default that internalParse has
        // just set.
        val deviceTimes = PrintsConfigManager.deviceTimes
        if (deviceTimes == null || deviceTimes.isEmpty()) return
        if (isvCode.isBlank() || templateCode.isBlank()) return
        // The first entry whose isvcode equals isvCode and whose templateCode contains
        // templateCode is searched for a key contained in the device name. Example: name ABC-01
        // and key ABC with value 300 set minInterval to 300 and stop the search; values of 0 or
        // below are skipped.
        for (deviceTime in deviceTimes) {
            if (isvCode == deviceTime.isvcode
                && deviceTime.templateCode?.contains(templateCode) == true
            ) {
                deviceTime.androidDeviceTime?.forEach {
                    if (deviceInfo.name.contains(it.key) && it.value.toLong() > 0) {
                        PrintsConfigManager.minInterval = it.value.toLong()
                        Log.d(
                            "printtime",
                            "checkDeviceTimeConfig 匹配到配置的打印时间 it.key-->${it.key} " +
                                    "it.value-->${it.value.toLong()} PrintsConfigManager.minInterval --> ${PrintsConfigManager.minInterval}" +
                                    "isvCode-->$isvCode templateCode-->$templateCode "
                        )
                        return
                    }
                }
            }
        }
    }

    /**
     * 线程安全检查。
     * 如果在主线程中调用则启动协程处理，确保不阻塞 UI。
     */
    private fun checkThread(lock: Any, block: () -> Unit) {
        // On the main thread the block is launched on the IO scope and the caller continues at
        // once, so code after checkThread cannot assume the block has run yet.
        if (isMainThread()) {
            coroutineScope.launch { synchronized(lock) { block() } }
        } else {
            synchronized(lock) { block() }
        }
    }

    /**
     * Empties every queue, including successMap, without touching counters or flags.
     */
    private fun clearAllMaps() {
        clearMap(failMap)
        clearMap(pauseMap)
        clearMap(pendingMap)
        clearMap(printingMap)
        clearMap(successMap)
    }

    /**
     * 通知打印会话完成。
     * 将 [lastPrintSuccess] 中的计数信息回传给监听器的 `onResult`，
     * 无成功记录时仅传入 printerId 与 `status`。
     */
    private fun notifyPrintComplete(config: PrintConfig, status: PrintCompleteStatus) {
        // With a recorded success, the last success's counts are sent; otherwise only printerId
        // and the status are.
        val result = if (lastPrintSuccess != null) {
            PrintComplete(
                lastPrintSuccess!!.printerId,
                status,
                lastPrintSuccess!!.totalNum,
                lastPrintSuccess!!.successNum,
                lastPrintSuccess!!.allAnyTotalNum,
                lastPrintSuccess!!.allAnySuccessNum,
                lastPrintSuccess!!.currentAnyTotalNum,
                lastPrintSuccess!!.currentAnySuccessNum
            )
        } else {
            PrintComplete(config.printerId, status)
        }
        config.printCallback?.onResult(result)
        for (l in config.printCallbacks) {
            l.onResult(result)
        }
    }

    /** 判断是否可以开始打印。 */
    private fun canPrint() =
        !paused && !canceled && pendingMap.isNotEmpty() && !sending && status == Print.PrintStatus.Ready

    /** 获取除主拦截器外的其他拦截器列表。 */
    internal fun getOtherPrintListeners() =
        printConfig.parseCallbacks.filter { it != printConfig.parseCallback }

    /** 如果打印被取消，则通知完成并重置状态。 */
    private fun handleCancel() {
        // Sends CANCEL and zeroes the counters; the queues are not touched here.
        if (canceled) {
            notifyPrintComplete(printConfig, PrintCompleteStatus.CANCEL)
            resetState()
        }
    }

    /**
     * archivePrintingMap runs while paused is still true, so unfinished sheets go to pauseMap,
     * where resume picks them up.
     */
    private fun handlePause() {
        if (paused) {
            notifyPrintComplete(printConfig, PrintCompleteStatus.PAUSE)
            archivePrintingMap()
        }
    }

    /** P80 厂商的设备在主线程协程中执行 [block]，其余直接执行 */
    private fun handlePauseAndCancel(block: () -> Unit) {
        // For P80 devices the pause and cancel handling is posted to the main scope and runs after
        // this callback returns; for other devices it runs on the calling thread.
        if (deviceInfo.manufacturer == PrinterManufacturer.P80) {
            scope.launch { block() }
        } else {
            block()
        }
    }

    private fun internalParse(
        sheets: List<Sheet>,
        identifier: Any,
        isSingleBatch: Boolean,
        parser: (Any) -> Exception?
    ) {
        // For each sheet: listeners hear onTaskStarted on the first one, the sheet is parsed into
        // fresh bytes, then it is either reported as failed or queued with its pause time.
        sheets.forEachIndexed { index, sheet ->
            val data = ParseInfo(
                printConfig.printerId,
                identifier,
                sheet
            )
            if (index == 0) {
                scope.launch {
                    printConfig.parseCallback?.onTaskStarted(data)
                    for (task in getOtherPrintListeners()) {
                        task.onTaskStarted(data)
                    }
                }
            }
            // sendOutput appends, so the buffer must be emptied before each sheet or the previous
            // sheet's commands would be sent again.
            if (cpclBytes.isNotEmpty()) {
                cpclBytes = ByteArray(0)
            }
            // sheet.data, not the Sheet itself, is passed to the parser, so the SheetModel check
            // in parse applies to the payload.
            val error = parser(sheet.data)
            if (error != null) {
                Log.e("print", "pendingMap.addMap err")
                scope.launch {
                    printConfig.parseCallback?.onTaskFailed(data, error)
                    for (task in getOtherPrintListeners()) {
                        task.onTaskFailed(data, error)
                    }
                }
            } else {
                // The PrintSheet keeps the current array; sendOutput and the reset above both
                // assign new arrays, so later sheets do not change these bytes.
                val printSheet = PrintSheet(cpclBytes, sheet, printerValues)
                // 重置最小打印间隔，再按设备时间配置更新
                PrintsConfigManager.minInterval = PrintsConfigManager.DEFAULT_MIN_INTERVAL
                checkDeviceTimeConfig()
                // 打印间隔时间
                var timeout = printConfig.timeout.toLong()
                (sheet.data as? SheetModel)?.let {
                    if (printConfig.logEnabled) {
                        val sizeInfo = SheetInfo(
                            it.pageWidth / 8,
                            it.pageHeight / 8,
                            cpclBytes.size,
                            deviceInfo,
                            printConfig.timeout.toLong()
                        )
                        // In this branch the configured timeout is replaced by minInterval as the
                        // floor. Example: with minInterval 800, a provider returning 600 keeps
                        // 800, and with no provider a computeInterval result of 1200 gives 1200.
                        timeout = PrintsConfigManager.minInterval
                        // A custom intervalProvider replaces the default computeInterval completely,
                        // but it still cannot go below the minimum.
                        val interval = printConfig.intervalProvider?.invoke(sizeInfo)
                        if (interval != null) {
                            if (interval > timeout) {
                                timeout = interval
                            }
                        } else {
                            val defaultInterval = sizeInfo.computeInterval()
                            if (defaultInterval > timeout) {
                                timeout = defaultInterval
                            }
                        }
                    }
                }
                printSheet.timeout = timeout
                Log.e("printtime", "printSheet.timeout-->${printSheet.timeout}")
                // Insertion is under mapLock so it cannot interleave with the merge and clear in
                // realPrint.
                synchronized(mapLock) {
                    pendingMap.addMap(identifier, printSheet)
                    Log.e(
                        "print",
                        "pendingMap.addMap pendingMap ${pendingMap.size} ${Thread.currentThread()}"
                    )
                }
                // Counters are only bumped here for single-list parses; with several lists,
                // parse(sheetLists) has already set the totals, and counting again would double
                // them.
                if (isSingleBatch) {
                    if (index == 0) {
                        allTotalNum++
                    }
                    totalNum++
                }
                // totalBytes accumulates across parses until resetState and is reported with
                // printedBytes in onPrepared.
                totalBytes += cpclBytes.size
                if (FeatureFlags.isEnabled()) {
                    Log.d(
                        "cpcl-info",
                        "size：${cpclBytes.size / 1024.0}kb；intervals：${printSheet.timeout}ms；total：$totalNum"
                    )
                }
                // Each sheet parsed without error triggers onTaskCancelled with its ParseInfo,
                // posted to the main scope.
                scope.launch {
                    printConfig.parseCallback?.onTaskCancelled(data)
                    for (task in getOtherPrintListeners()) {
                        task.onTaskCancelled(data)
                    }
                }
                // onTaskFinished is only sent when the last sheet parsed without error, since this
                // check sits in the success branch.
                if (index == sheets.size - 1) {
                    scope.launch {
                        printConfig.parseCallback?.onTaskFinished(data)
                        for (task in getOtherPrintListeners()) {
                            task.onTaskFinished(data)
                        }
                    }
                }
            }
        }
    }

    private fun collectPrintDataList(
        printDataMap: LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>,
        printResultList: CopyOnWriteArrayList<PrinterResult>
    ) {
        // Each queued sheet can yield a preview callback for its bitmap and, if other printers
        // produced output, one PrinterResult added to printResultList.
        printDataMap.forEach { (identifier, data) ->
            for (printData in data) {
                (printData.otherResult[bitmapKey] as? Bitmap)?.let { bitmap ->
                    val result =
                        PreviewResult(printConfig.printerId, identifier, bitmap)
                    printConfig.previewCallback?.onBeanReceived(result)
                    for (cb in printConfig.previewCallbacks) {
                        cb.onBeanReceived(result)
                    }
                }
                if (FeatureFlags.isEnabled()) {
                    printData.otherResult[logPrinter]?.let { content ->
                        Log.d("cpcl-log", "CPCL\n$content")
                    }
                }
                // Only the outputs of printers other than the bitmap and log printers count as
                // printer results; a sheet with none adds nothing.
                val printResult = printData.otherResult
                    .filterKeys { key -> key != bitmapKey && key != logPrinter }
                if (FeatureFlags.isEnabled()) {
                    Log.d("cpcl-printer", printResult.size.toString())
                }
                if (printResult.isNotEmpty()) {
                    printResultList.add(
                        PrinterResult(
                            printConfig.printerId,
                            identifier,
                            printResult
                        )
                    )
                }
            }
        }
    }

    /** 启动打印调度：合并各队列到 printingMap 并开始调度。 */
    private fun internalPrint() {
        Log.e("print", "-----internalPrint---${Thread.currentThread()}-")
        // Unlike keepPrint, this checks all three queues, so a resume after a pause or failure
        // restarts the sheets in pauseMap or failMap even when pendingMap is empty.
        if (!printing && !isMapsEmpty() && this::deviceInfo.isInitialized) realPrint()
    }

    // ====================================================================
    // 公开查询方法
    // ====================================================================

    fun isMapsEmpty() = pendingMap.isEmpty() && pauseMap.isEmpty() && failMap.isEmpty()

    val isPaused get() = paused

    val isPrinting get() = printing

    // ====================================================================
    // 公开生命周期方法
    // ====================================================================

    /** 记录打印时间（调试用）。 */
    fun logPrintTime() {
        // The first call after lastPrintTime is 0 reports an interval of 0; each call stores the
        // current time for the next one.
        val timeNow = System.currentTimeMillis()
        val intervalTime = if (lastPrintTime > 0) timeNow - lastPrintTime else 0
        lastPrintTime = timeNow
        Log.e("print", "print time $lastPrintTime interval $intervalTime index $currentIndex")
    }

    /**
     * 解析打印任务。
     * 更新拦截器与打印器配置，逐个解析 [sheetLists] 中的面单，然后触发 [keepPrint] 开始调度。
     */
    fun parse(sheetLists: MutableList<SheetList>) {
        // showRect follows showPreviewRect and cropEnabled follows previewEnabled, and they are applied
        // again on every parse.
        bitmapKey.setShowRect(printConfig.showPreviewRect)
        // Interceptors, printers and the final interceptor are applied again here as well as in
        // init, so configuration set after construction is passed in before parsing.
        bitmapKey.setCropEnabled(printConfig.previewEnabled)
        // 添加自定义拦截器
        addInterceptors(printConfig.interceptors)
        setFinalInterceptor(printConfig.interceptor)
        // 添加打印器
        addPrinters(printConfig.connectedPrinters)
        addPrinters(printConfig.pendingPrinters, false)
        // 调整文本大小拦截器：根据配置决定启用状态
        adjustTextSizeInterceptor.enabled = printConfig.cutEnabled
        // 解析打印任务数据
        checkThread(sheetLock) {
            // onTaskError is sent with the printer id at the start of every parse block, before
            // any sheet is handled.
            printConfig.parseCallback?.onTaskError(printConfig.printerId)
            for (task in getOtherPrintListeners()) {
                task.onTaskError(printConfig.printerId)
            }
            sheetLists.forEach {
                // With more than one list, totals are set directly. Example: lists of 3 and 4
                // sheets give totalNum 7 and allTotalNum 2, overwriting any earlier counts.
                if (sheetLists.size > 1) {
                    totalNum = sheetLists.sumOf { item -> item.sheets.size }
                    allTotalNum = sheetLists.size
                }
                // isSingleBatch is true only for a single list, which lets internalParse do the
                // counting itself.
                parse(it.identifier, it.sheets, sheetLists.size == 1)
            }
            printConfig.parseCallback?.onTaskMessage(printConfig.printerId)
            for (task in getOtherPrintListeners()) {
                task.onTaskMessage(printConfig.printerId)
            }
        }
        // Runs right after checkThread; when called from the main thread the sheets may not be
        // queued yet, and printing then depends on a later keepPrint or resume.
        keepPrint()
    }

    /** 暂停当前打印任务。 */
    fun pause() {
        // status becomes Idle even when nothing is printing, so a later resume is needed before
        // any batch starts.
        status = Print.PrintStatus.Idle
        if (printing && !paused) {
            paused = true
            canceled = false
            printing = false
            // Interrupting the worker ends its sleep. canceled is then cleared again so the next
            // onBatchSuccess treats this as a pause: handlePause sends PAUSE and moves leftovers
            // to pauseMap.
            cancelFuture()
            canceled = false
        }
    }

    /** 恢复打印。 */
    fun resume() {
        // The only place status becomes Ready, which realPrint and canPrint both need.
        status = Print.PrintStatus.Ready
        paused = false
        canceled = false
        internalPrint()
    }

    /**
     * 预览待打印数据。
     * 收集暂停、待打印、失败队列中的预览图与打印结果并回调；[cover] 为 false 时随后结束打印。
     */
    fun preview(cover: Boolean = false) {
        // Preview is refused during a batch because the merged sheets are no longer in these three
        // queues.
        if (!printing) {
            // status stays Previewing afterwards, which blocks realPrint until resume sets Ready
            // again.
            status = Print.PrintStatus.Previewing
            val printDataList = CopyOnWriteArrayList<PrinterResult>()
            collectPrintDataList(pauseMap, printDataList)
            collectPrintDataList(pendingMap, printDataList)
            collectPrintDataList(failMap, printDataList)
            for (result in printDataList) {
                printConfig.printerCallback?.onPrintTaskUpdated(result)
                for (h in printConfig.printerCallbacks) {
                    h.onPrintTaskUpdated(result)
                }
            }
            // Without cover, finishPrint clears every queue, so the previewed sheets are dropped
            // rather than printed.
            if (!cover) finishPrint()
        } else {
            Log.d("cpcl-preview", "During printing, preview is disabled")
        }
    }

    // ====================================================================
    // 外部配置方法
    // ====================================================================

    /** 设置 ISV 码。 */
    fun setIsvCode(isvCode: String): BluetoothCpclPrinter {
        // Returns this printer so the setters can be chained.
        this.isvCode = isvCode
        return this
    }

    /** 设置模板码。 */
    fun setTemplateCode(templateCode: String): BluetoothCpclPrinter {
        this.templateCode = templateCode
        return this
    }

    /**
     * 更新字符编码。
     * 根据当前设备信息，从 [PrintConfig.charsetProvider] 获取字符编码，不为空时替换。
     */
    fun updateCharset() {
        // Does nothing when charsetProvider returns null for this device.
        if (this::deviceInfo.isInitialized)
            printConfig.charsetProvider(deviceInfo)?.let { charset = it }
    }

    override fun sendOutput(t: ByteArray, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        // Each output for the current sheet is appended as a new array; internalParse empties
        // cpclBytes before each sheet.
        cpclBytes += t
    }

    /** 将配置中的过滤规则应用到设备拦截器。 */
    fun applyDeviceInterceptor() {
        // Applies to sheets parsed after this call; sheets already queued keep their bytes.
        if (this::deviceInfo.isInitialized)
            deviceInterceptor.filter = printConfig.filter
    }

    fun stopPrint() {
        // Only an active, not yet canceled batch is interrupted and its queues dropped; otherwise
        // only status changes.
        status = Print.PrintStatus.Idle
        if (printing && !canceled) {
            // canceled stays true after cancelFuture because nothing here resets it, which blocks
            // realPrint and canPrint until resume.
            canceled = true
            paused = false
            printing = false
            cancelFuture()
            clearAllMaps()
        }
    }

    override fun onBatchSuccess(
        printerId: String,
        printDataInfo: PrintDataInfo
    ) {
        // successNum is capped at totalNum so it never reports more successes than sheets.
        successNum++
        if (successNum >= totalNum) successNum = totalNum
        successMap.addMap(
            printDataInfo.identifier,
            printDataInfo.data
        )
        // A group counts as succeeded once its last sheet does. Example: the third sheet of a
        // three-sheet group has currentAnyIndex 3 equal to currentAnyTotalNum 3.
        if (printDataInfo.currentAnyIndex == printDataInfo.currentAnyTotalNum) {
            allSuccessNum++
        }
        // Stored so a later notifyPrintComplete can report these counts.
        lastPrintSuccess = PrintSuccess(
            printerId,
            printDataInfo.identifier,
            printDataInfo.data.command,
            totalNum,
            successNum,
            allTotalNum,
            allSuccessNum,
            printDataInfo.currentAnyTotalNum,
            printDataInfo.currentAnyIndex,
            deviceInfo.name,
            printDataInfo.data.sheet
        )
        printConfig.printCallback?.onPrintSuccess(lastPrintSuccess!!)
        for (l in printConfig.printCallbacks) {
            l.onPrintSuccess(lastPrintSuccess!!)
        }
        // Once every counted sheet has succeeded, the printer either starts the next batch from
        // pendingMap or reports SUCCESS and tears the batch down.
        if (successNum >= totalNum) {
            if (canPrint()) {
                // 开启下次打印
                keepPrint()
            } else {
                // 通知打印完成
                notifyPrintComplete(printConfig, PrintCompleteStatus.SUCCESS)
                // This stops a worker that may still be sleeping after the last sheet; canceled is
                // then cleared so later batches are not blocked.
                cancelFuture()
                canceled = false
                // Archiving runs after successes were recorded, so printingMap should be emptied
                // without routing anything to failMap or Prints.
                archivePrintingMap()
                resetState()
            }
        } else {
            // 校验暂停
            handlePauseAndCancel {
                // handlePause runs before handleCancel, so a pause archives first; handleCancel
                // only acts if canceled is still set, as after stopPrint.
                handlePause()
                handleCancel()
            }
            // 校验是否可继续打印
            keepPrint()
        }
    }

    /**
     * 开始发送某张面单时回调。
     * 累计已发送字节数，并在主线程通知发送进度、预览图与打印结果。
     */
    override fun onBatchComplete(
        printerId: String,
        printDataInfo: PrintDataInfo
    ) {
        // printedBytes counts a sheet's command when this callback fires, before that sheet's
        // success is known.
        printedBytes += printDataInfo.data.command.size
        scope.launch {
            // The progress bean combines the printer's running counters with the group position
            // carried in printDataInfo.
            val sendBean = PrintSend(
                printConfig.printerId,
                printDataInfo.identifier,
                printDataInfo.data.command,
                totalNum,
                currentIndex,
                allTotalNum,
                currentTotalNum,
                printDataInfo.currentAnyTotalNum,
                printDataInfo.currentAnyIndex,
                totalBytes,
                printedBytes,
                deviceInfo.name,
                printDataInfo.data.sheet
            )
            printConfig.printCallback?.onPrepared(sendBean)
            for (l in printConfig.printCallbacks) {
                l.onPrepared(sendBean)
            }
            (printDataInfo.data.otherResult[bitmapKey] as? Bitmap)?.let { bitmap ->
                val result = PreviewResult(
                    printConfig.printerId,
                    printDataInfo.identifier,
                    bitmap
                )
                printConfig.previewCallback?.onBeanReceived(result)
                for (cb in printConfig.previewCallbacks) {
                    cb.onBeanReceived(result)
                }
            }
            if (FeatureFlags.isEnabled()) {
                printDataInfo.data.otherResult[logPrinter]?.let { content ->
                    Log.d("cpcl-log", "CPCL\n$content")
                }
            }
            // Printer results for this sheet are sent to printer callbacks only if printers other
            // than the bitmap and log printers produced output.
            val printResult = printDataInfo.data.otherResult
                .filterKeys { key -> key != bitmapKey && key != logPrinter }
            if (FeatureFlags.isEnabled()) {
                Log.d("cpcl-printer", printResult.size.toString())
            }
            if (printResult.isNotEmpty()) {
                val result =
                    PrinterResult(printConfig.printerId, printDataInfo.identifier, printResult)
                printConfig.printerCallback?.onPrintTaskUpdated(result)
                for (h in printConfig.printerCallbacks) {
                    h.onPrintTaskUpdated(result)
                }
            }
        }

    }

    override fun onBatchError(e: PrintException) {
        // printFailed stops the worker loops of this batch; the next runPrinting clears it.
        printFailed = true
        // The exception carries the counters as they were when the error happened, before
        // resetState zeroes them.
        e.totalNum = totalNum
        e.successNum = successNum
        e.allAnyTotalNum = allTotalNum
        e.allAnySuccessNum = allSuccessNum
        // Listeners hear onPrintError and then the FAIL completion on the main scope; by then
        // lastPrintSuccess may already be cleared by resetState, leaving only printerId and
        // status.
        scope.launch {
            printConfig.printCallback?.onPrintError(e)
            for (l in printConfig.printCallbacks) {
                l.onPrintError(e)
            }
            notifyPrintComplete(printConfig, PrintCompleteStatus.FAIL)
        }
        Log.e("print", "--onInternalPrintFail--e--${e.msg}")
        // The worker is interrupted and canceled cleared, so archivePrintingMap sees paused false
        // and routes unfinished sheets by failStrategy.
        cancelFuture()
        canceled = false
        archivePrintingMap()
        resetState()
    }

    /**
     * 结束打印任务。
     * 如果尚未开始打印则仅清空所有 Map；已在打印中则调用 [stopPrint] 处理取消流程。
     */
    fun finishPrint() {
        // status becomes Idle in both cases, so printing needs resume to start again.
        status = Print.PrintStatus.Idle
        if (!printing) {
            clearAllMaps()
        } else {
            // 从打印中停止
            stopPrint()
        }
        // Counters are zeroed in both cases, after stopPrint has cleared the queues.
        resetState()
    }

    fun getTotalSheetCount(): Int {
        // Counts sheets across the three waiting queues; sheets in the current batch are not
        // included.
        return pendingMap.map { it.value.size }.sum() +
                pauseMap.map { it.value.size }.sum() +
                failMap.map { it.value.size }.sum()
    }

    fun getPendingCount(): Int {
        // Counts identifiers, not sheets, across the same three queues.
        return pendingMap.size + pauseMap.size + failMap.size
    }

    fun resetPrintFailed() { printFailed = false }

    fun isCanceled(): Boolean = canceled

    override fun run() {
    }
}
