/*
 * Serves as the single entry point that fetches print templates for an ISV code, caches them in a
 * local database and turns a template plus business data into CPCL ConsoleModel lists.
 * initApplication and init must run first: init picks the backend URLs from printEnv, registers
 * the HTTP clients and sets up logging, and the public calls then pass ensureInitialized. apply
 * cancels the earlier apply job and, under the mutex, fetches and saves templates, posting the
 * list to the LiveData. parseWithPrinter may swap in a colorful template code, finds the template
 * locally or fetches it again, parses its JSON and, if needed, runs its join script under a
 * timeout. All failures reach the registered callbacks on the main thread; currentIsvCode and the
 * gray configs are shared by all these paths.
 */
package com.brivitro.print.console

import android.app.Application
import android.graphics.Typeface
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.console.ConsoleApi
import app.listener.ExceptionCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.bluetooth.Bluetooth
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.IsvCode
import com.brivitro.print.console.database.repository.deleteIsv
import com.brivitro.print.console.database.repository.deleteOtherTemplates
import com.brivitro.print.console.database.repository.queryCurrentIsv
import com.brivitro.print.console.database.repository.queryIsvCodes
import com.brivitro.print.console.database.repository.queryTemplateByIsvCodeAndCode
import com.brivitro.print.console.database.repository.queryTemplateByCode
import com.brivitro.print.console.database.repository.queryTemplateByIsvCode
import com.brivitro.print.console.database.repository.resetTemplates
import com.brivitro.print.console.database.repository.save
import com.brivitro.print.console.database.repository.deleteAndSaveCurrentIsv
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.exception.JsParseException
import com.brivitro.print.console.exception.LocalTemplateException
import com.brivitro.print.console.exception.OriginalException
import com.brivitro.print.console.exception.PrintConsoleException
import com.brivitro.print.console.ext.createPath
import com.brivitro.print.console.ext.font
import com.brivitro.print.console.ext.secondaryFont
import com.brivitro.print.console.log.ConsoleLog
import com.brivitro.print.console.log.LogManager
import com.brivitro.print.console.log.callback.LogExceptionCallback
import com.brivitro.print.console.log.callback.LogParseCallback
import com.brivitro.print.console.log.callback.LogPrintCallback
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.console.model.cpcl.ConsoleModel
import com.brivitro.print.console.model.req.ConsoleInitReq
import com.brivitro.print.console.model.resp.ConsoleInitResp
import com.brivitro.print.console.model.resp.VersionUpgradeResp
import com.brivitro.print.console.net.checkAndDownFonts
import com.brivitro.print.core.newIoScope
import com.brivitro.print.core.FeatureFlags
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.ext.application
import com.brivitro.print.transmit.Print
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.bean.BeatRule
import com.brivitro.print.transmit.bean.BusinessColorfulGrayData
import com.brivitro.print.transmit.bean.InternalColorfulGrayData
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import com.brivitro.ztohttp.RetrofitManager
import com.brivitro.ztohttp.ext.ztoHttp
import http.unwrap
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.io.Reader
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

class PrintConsole {
    // 标签
    private val logTag = PrintConsole::class.java.simpleName
    /**
     * Key under which initLogging registers its ConsoleLog in logManager.
     */
    private val defaultTag = logTag.plus("DefaultLog")

    val logManager = LogManager()
    /**
     * Read only inside initLogging, which runs once from init, so setLogConfig has an effect only
     * if it is called before init.
     */
    private var logConfig = LogConfig()

    // 每个面单必须包含的Isv Code
    @Volatile
    var currentIsvCode = ""
        private set

    // 是否设置抛出异常时返回原始异常信息
    private var useOriginalExceptionInfo = false

    // 是否使用缓存中的模板当模板配置异常时
    private var useLocalTemplatesWhenError = false

    // 是否启用字体
    private var fontsEnabled = true

    internal var pendingPrint = false

    // 面单执行超时时间，2s起
    internal var timeoutMillis = 5000L

    /**
     * Every background task launches in this scope: apply, parse, preset, initData and the
     * callback dispatch.
     */
    internal val coroutineScope = newIoScope()

    // 模板网络请求状态数据
    private val templatesLiveData = MutableLiveData<List<ConsoleTemplate>>()
    /**
     * Filled by addPrintListener, addExceptionCallback and setupComponents, which adds
     * LogExceptionCallback; notifyExceptionCallbacks calls them in the order they were added.
     */
    private val callbacks = mutableListOf<ExceptionCallback>()
    /**
     * Each listener receives the first argument of every console.log call that a script makes
     * through callJava.
     */
    private val logListeners = mutableListOf<(log: Any) -> Unit>()
    /**
     * Created on first use from the Retrofit that init registers under COMMAND_TAG, so it must not
     * be touched before init; that client's base URL is fallbackUrl unless the backend.baseUrl
     * system property is set.
     */
    val service: ConsoleApi by lazy {
        RetrofitManager.instance!!.getRetrofit(COMMAND_TAG).create(ConsoleApi::class.java)
    }

    // 打印右侧留边高度
    var paddingEnd = 0.0

    // 打印底部留边高度
    var paddingBottom: Double = 40.0

    /**
     * Tracks the apply job in flight; apply cancels and clears it before adding a new one, so at
     * most one job is tracked at a time.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * Set only by the synchronized init; ensureInitialized throws PrintConsoleException while it
     * is false.
     */
    @Volatile
    private var initialized = false

    /**
     * Default endpoints; init reassigns both from printEnv before building the HTTP client, so
     * these values and the ones set in the constructor only remain for a printEnv outside the
     * three listed cases.
     */
    private var baseUrl = "https://gateway-prod.example"
    private var fallbackUrl = "http://10.7.71.210:8080"
    private var printEnv = PrintEnv.ENV_PRO

    /**
     * When true, getColorfulTemplate uses only the business gray config and never checks
     * internalColorfulGrayConfigs.
     */
    private var isColorfulPrintEnable = false

    /**
     * Set through setBusinessColorfulGrayConfig; while it is null the business path returns the
     * original template code unchanged.
     */
    private var businessColorfulGrayConfig : BusinessColorfulGrayData?= null
    /**
     * 内部灰度配置
     */
    var internalColorfulGrayConfigs: MutableList<InternalColorfulGrayData> = mutableListOf()

    /**
     * Serializes applyInternal calls made from apply, so two fetch-and-save runs for templates
     * never overlap.
     */
    internal val mutex = Mutex()

    /**
     * Runs when the lazy instance is first read; the database query blocks that thread until the
     * stored ISV code is loaded.
     */
    init {
        /**
         * 启动时，加载ISVCode
         */
        runBlocking {
            currentIsvCode = queryCurrentIsv()
        }

        baseUrl = "https://gateway-dev.example"
        fallbackUrl = "http://10.7.71.210:8080"
    }

    /**
     * Ignores cancellation apart from a debug log. With original-exception mode on, it wraps the
     * error as an UNKNOWN OriginalException and reports it. Otherwise it runs block, and if block
     * throws, it reports the original throwable. applyInternal passes { throw it }, so in default
     * mode the raw exception always reaches the callbacks and nothing escapes this method.
     */
    internal fun handleError(
        throwable: Exception,
        isvCode: String,
        isInterface: Boolean,
        block: (Exception) -> Unit
    ) {
        if (throwable !is CancellationException) {
            if (isUseOriginalExceptionInfo()) {
                val error = OriginalException(
                    ErrorCode.UNKNOWN.msg, ErrorCode.UNKNOWN.code, throwable
                )
                notifyExceptionCallbacks(
                    error,
                    isvCode,
                    isInterface = isInterface
                )
            } else {
                try {
                    block(throwable)
                } catch (e: Exception) {
                    notifyExceptionCallbacks(
                        throwable,
                        isvCode,
                        isInterface = isInterface
                    )
                }
            }
        } else {
            Log.d(logTag, "The printing console canceled the data request")
        }
    }

    /**
     * Reads a JSON array of VersionUpgradeResp with Gson, closing the reader through use, then
     * fetches and saves the content and waits for it. The ISV code comes from the first entry, or
     * currentIsvCode when the array is empty. block receives (true, null) on success or (false, e)
     * on any failure, and it is called from the coroutine rather than the caller's thread.
     */
    private fun presetTemplates(
        reader: Reader,
        block: ((Boolean, Exception?) -> Unit)?
    ): Job {
        return coroutineScope.launch {
            try {
                val versions: List<VersionUpgradeResp> = reader.use {
                    Gson().fromJson(it, object : TypeToken<List<VersionUpgradeResp>>() {}.type)
                }
                versions.getContentAsync(versions.firstOrNull()?.isvCode ?: currentIsvCode, true).await()
                block?.invoke(true, null)
            } catch (e: Exception) {
                block?.invoke(false, e)
            }
        }
    }

    /**
     * Declared as a member so the async work runs in coroutineScope; a caller that awaits the
     * Deferred gets any failure rethrown, which is how presetTemplates reports errors through its
     * catch.
     */
    internal fun List<VersionUpgradeResp>.getContentAsync(
        isvCode: String,
        save: Boolean
    ): Deferred<List<ConsoleTemplate>> {
        return coroutineScope.async {
            getContentAsyncBody(this@getContentAsync, isvCode, save)
        }
    }

    /**
     * Configures ConsoleLog from logConfig, with debug output following FeatureFlags, a cache
     * under filesDir and log files under getLogDir. It starts an upload and then registers the
     * logger. Any exception, for example when application is not yet set, is swallowed so that
     * init still completes.
     */
    private fun initLogging() {
        try {
            val consoleLog = ConsoleLog()
            consoleLog
                .setUploadStrategy(logConfig.uploadStrategy)
                .setUploadMax(logConfig.uploadMax)
                .setUploadInterval(logConfig.uploadInterval)
                .withDebug(
                    FeatureFlags.isEnabled()
                )
                .withCachePath(
                    application
                        .filesDir.absolutePath
                )
                .withFilePath(getLogDir())
                .withKeepDays(logConfig.keepDays)
                .withEncryptKey(logConfig.encryptKey)
                .withEncryptIv(logConfig.encryptIv)
                .withEnabled(logConfig.enabled)
                .withPrintEnv(printEnv)
                .addLogCallbacks(logConfig.callbackSet)

            consoleLog.upload()
            logManager.addLogger(defaultTag, consoleLog)
        } catch (ex: Exception) {
            // 日志初始化失败时忽略
        }
    }

    /**
     * Called only from init's guarded block, so the log callbacks for exceptions, parse and print
     * are registered only once.
     */
    private fun setupComponents() {
        initLogging()
        addExceptionCallback(LogExceptionCallback)
        PrintsConfigManager.addParseCallback(LogParseCallback).addPrintCallback(LogPrintCallback)
    }

    /**
     * 供JS脚本调用的Java方法
     */
    internal fun callJava(
        objectName: String,
        methodName: String,
        args: List<Any>,
        isvCode: String
    ): String? {
        var content: String? = null

        if (objectName == "console") {
            if (methodName == "log" && args.isNotEmpty()) {
                logListeners.forEach { listener ->
                    listener(args[0])
                }
            }
        } else if (objectName == "client" && methodName == "getTemplate") {
            content = runBlocking {
                args.firstOrNull()?.toString()?.let { queryTemplateByIsvCodeAndCode(isvCode, it)?.content }
            }
        }

        return content
    }

    /**
     * If external storage is not mounted and is removable, it falls back to createPath; otherwise
     * it uses the app's external files directory, creating it if missing, and falls back again
     * when that directory is null.
     */
    private fun getLogDir(): String {
        return if (
            Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() &&
            Environment.isExternalStorageRemovable()
        ) {
            "print_console_log".createPath()
        } else {
            val file = application.getExternalFilesDir("print_console_log")
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs()
                }
                file.absolutePath
            } else {
                "print_console_log".createPath()
            }
        }
    }


    /**
     * Linear scan that returns the first template matching both the ISV code and the template
     * code; a null argument never matches. For ("X", "A1") over [(X, B2), (X, A1)] it returns the
     * second entry.
     */
    private fun findTemplate(
        selectedIsvCode: String?,
        currentTemplateCode: String?,
        templates: List<ConsoleTemplate>
    ): ConsoleTemplate? {
        "isvCode ${selectedIsvCode},templateCode ${currentTemplateCode} list.size ${templates.size} ".log()
        for (template in templates) {
            if (selectedIsvCode != null && selectedIsvCode == template.isvCode) {
                if (currentTemplateCode != null && currentTemplateCode == template.code) {
                    return template
                }
            }
        }

        return null
    }


    /**
     * Runs the script body under withTimeout(timeoutMillis). Any exception, not only the
     * TimeoutCancellationException, is reported as a JS_TIMEOUT JsParseException with isInterface
     * false, and null is returned. A null result makes parseWithPrinter stop without calling
     * result.
     */
    private suspend fun parseScript(
        consoleTemplate: ConsoleTemplate,
        consoleParse: ConsoleParse
    ): String? {
        return try {
            kotlinx.coroutines.withTimeout(
                timeoutMillis
            ) {
                parseScriptBody(consoleParse, consoleTemplate)
            }
        } catch (e: Exception) {
            val error = JsParseException(
                ErrorCode.JS_TIMEOUT.msg, ErrorCode.JS_TIMEOUT.code, e
            )
            notifyExceptionCallbacks(
                error,
                consoleParse.isvCode,
                consoleParse,
                false
            )
            null
        }
    }

    /**
     * Returns the colorful template code to use instead of templateCode, or an empty string to
     * keep the original. The business flag takes precedence over the internal gray configs, and an
     * empty config list yields an empty string.
     */
    private fun getColorfulTemplate(bluetoothCpclPrinter: BluetoothCpclPrinter?, isvCode: String, templateCode: String) :String {
        " getColorfulTemplate() isColorfulPrintEnable is ${isColorfulPrintEnable} businessColorfulGrayConfig is ${businessColorfulGrayConfig}".log()
        " getColorfulTemplate() internalColorfulGrayConfig is ${internalColorfulGrayConfigs}".log()

        if(isColorfulPrintEnable){
            return getBusinessColorfulTemplate(bluetoothCpclPrinter, templateCode)
        }
        if (!internalColorfulGrayConfigs.isNullOrEmpty()) {
            //匹配灰度规则
            return getInternalColorfulTemplate(bluetoothCpclPrinter, isvCode, templateCode)
        }
        return ""
    }

    /**
     * A null config returns templateCode itself, which is non-blank, so the caller still marks the
     * printer ready. If printDeviceType is non-empty, at least one type must appear,
     * case-insensitively, as a substring of the given printer's name or, when no printer is
     * passed, of any registered printer's name; otherwise the result is empty. After that, with
     * templateCodes [A1] and map {A1: C1}, A1 gives C1; if the map has no A1 entry, A1 gives A1; a
     * code B2 that is not listed gives C2 only if the map has {B2: C2}, and otherwise gives empty.
     */
    private fun getBusinessColorfulTemplate(bluetoothCpclPrinter: BluetoothCpclPrinter?, templateCode: String): String {
        val businessColorfulGrayConfig = businessColorfulGrayConfig ?: return templateCode

        if (!businessColorfulGrayConfig.printDeviceType.isNullOrEmpty()) {
            var isFindDeviceName = false
            if (bluetoothCpclPrinter != null) {
                businessColorfulGrayConfig.printDeviceType?.forEach {
                    val singleDeviceName = it
                    if (!isFindDeviceName) {
                        val deviceName = bluetoothCpclPrinter.deviceInfo?.name?.toUpperCase()
                        val typeName = singleDeviceName?.toUpperCase()
                        if (deviceName != null && typeName != null && deviceName.contains(typeName)) {
                            //如果包含任何一个设备名称
                            isFindDeviceName = true
                        }
                    }
                }
            } else {
                // With no printer given, every registered Print is checked, and the match stops
                // counting once one name has matched.
                Print.getPrints().forEach { (_, value) ->
                    businessColorfulGrayConfig.printDeviceType?.forEach {
                        val singleDeviceName = it
                        if (!isFindDeviceName) {
                            val deviceName = value?.printer?.deviceInfo?.name?.toUpperCase()
                            val typeName = singleDeviceName?.toUpperCase()
                            if (deviceName != null && typeName != null && deviceName.contains(typeName)) {
                                //如果包含任何一个设备名称
                                isFindDeviceName = true
                            }
                        }
                    }
                }
            }
            if (!isFindDeviceName) {
                return ""
            }
        }

        //判断模板code是否在templateCodes内
        if (businessColorfulGrayConfig.templateCodes != null && businessColorfulGrayConfig.templateCodes!!.contains(templateCode)) {
            if(businessColorfulGrayConfig.templateCodeMap == null || TextUtils.isEmpty(businessColorfulGrayConfig.templateCodeMap?.get(templateCode))){
                return templateCode
            }else{
                return businessColorfulGrayConfig.templateCodeMap?.get(templateCode) ?: ""
            }
        }else if (businessColorfulGrayConfig.templateCodeMap != null && !TextUtils.isEmpty(businessColorfulGrayConfig.templateCodeMap?.get(templateCode))){
            return businessColorfulGrayConfig.templateCodeMap?.get(templateCode) ?: ""
        }
        return ""
    }

    /**
     * Returns the mapped code of the first config that matches all four rules: a comma-separated
     * version list containing VERSION, for example "x,1.7.2"; a device id equal to the printer's
     * id, or to any registered print key when printer is null; an equal isvCode; and templateCodes
     * containing templateCode. A match without a map entry, or no match at all, gives an empty
     * string.
     */
    private fun getInternalColorfulTemplate(bluetoothCpclPrinter: BluetoothCpclPrinter?, isvCode: String, templateCode: String): String {
        for (configFor in internalColorfulGrayConfigs) {
            var isContainDeviceId = false

            if (bluetoothCpclPrinter != null) {
                isContainDeviceId = configFor.deviceIds?.contains(bluetoothCpclPrinter.deviceInfo?.id) ?: false
            }else{
                //循环判断HashMap中是否包含机型ID
                Print.getPrints().forEach { (key, _) ->
                    if (!isContainDeviceId && configFor.deviceIds?.contains(key) == true) {
                        isContainDeviceId = true
                    }
                }
            }

            //判断version
            val isContainVersion = configFor.version?.split(",")?.any { it == VERSION } ?: false

            //判断模板isvCode是否一致
            val isContainIsvCode = configFor.isvCode == isvCode

            //判断模板code是否在templateCodes内
            val isContainTemplate = configFor.templateCodes?.contains(templateCode) ?: false

            //判断是否能使用内部灰度
            if (isContainVersion && isContainDeviceId && isContainIsvCode && isContainTemplate) {
                //使用内部灰度
                return configFor.templateCodeMap?.get(templateCode) ?: ""
            }
        }
        return ""
    }

    /**
     * Acts only when the code changes: it first saves the new current ISV in the database, then
     * deletes the templates of every other ISV, and only then updates the field.
     */
    internal fun updateIsvCodeFor(isvCode: String) {
        if (currentIsvCode != isvCode) {
            // 更新数据库对应的标签
            deleteAndSaveCurrentIsv(isvCode)
            // 删除非当前的面单数据
            deleteOtherTemplates(isvCode)
            currentIsvCode = isvCode
        }
    }

    // 初始化数据
    private fun initData(isvCode: String) {
        coroutineScope.launch{
            try{
                val consoleInitReq =
                    ConsoleInitReq(isvCode = isvCode)

                val consoleInitResp: ConsoleInitResp = service.initConsole(consoleInitReq).unwrap()
                "----initData--consoleInitResp--${consoleInitResp}".log()
                if (consoleInitResp.openUpload) {
                    ConsoleLog.allowedIsvCodes.add(isvCode)
                }
                //更新数据库中的数据
                consoleInitResp.save(isvCode)

                val beatRule = Gson().fromJson(consoleInitResp.beatRule, BeatRule::class.java)
                PrintsConfigManager.withDeviceTimes(beatRule?.deviceTime)

                internalColorfulGrayConfigs.clear()
                beatRule?.colorfulPrint?.android?.let {
                    internalColorfulGrayConfigs.addAll(it)
                }
            }catch (e:Exception){
                ConsoleLog.allowedIsvCodes.remove(isvCode)
            }

            checkAndDownFonts(isvCode)
        }
    }

    /**
     * Runs in coroutineScope's context. On failure handleError reports the error, and the method
     * returns the cached templates when useLocalTemplatesWhenError is set, or an empty list
     * otherwise.
     */
    internal suspend fun applyInternal(isvCode: String, save: Boolean = true): List<ConsoleTemplate> {
        return withContext(coroutineScope.coroutineContext) {
            try {
                applyInternalTemplates(isvCode, save)
            } catch (e: Exception) {
                handleError(e, isvCode, true) { throw it }
                if (useLocalTemplatesWhenError) queryTemplateByIsvCode(isvCode) else emptyList()
            }
        }
    }

    /**
     * 预设模板
     * @param path 模板路径，位于Assets中
     */
    @JvmOverloads
    fun presetFromAsset(
        path: String,
        block: ((Boolean, Exception?) -> Unit)? = null
    ): PrintConsole {
        // The asset is opened synchronously inside presetAsset, so a missing path reaches block
        // through presetAsset's catch instead of the coroutine.
        return presetAsset(block) {
            presetTemplates(InputStreamReader(application.assets.open(path)), block)
        }
    }

    /**
     * 预设模板
     * @param file 模板文件
     */
    @JvmOverloads
    fun presetFromFile(file: File, block: ((Boolean, Exception?) -> Unit)? = null): PrintConsole {
        return presetAsset(block) {
            presetTemplates(FileReader(file), block)
        }
    }

    /**
     * 预设模板
     * @param json 模板json
     */
    @JvmOverloads
    fun presetFromJson(json: String, block: ((Boolean, Exception?) -> Unit)? = null): PrintConsole {
        return presetAsset(block) {
            presetTemplates(json.reader(), block)
        }
    }

    /**
     * 预设ISV Code引用的模板
     * @param isvCode ISV Code
     */
    @JvmOverloads
    fun presetFromIsvCode(
        isvCode: String,
        block: ((Boolean, Exception?) -> Unit)? = null
    ): PrintConsole {
        // Expects a file named exactly after the ISV code in the templates directory; when it is
        // absent, block gets false and an exception, and nothing is launched.
        return presetAsset(block) {
            val file = File("${getTemplatesDir()}${File.separator}$isvCode")

            if (file.exists() && file.isFile) {
                presetFromFile(file, block)
            } else {
                block?.invoke(false, Exception("The file containing Isv Code does not exist"))
            }
        }
    }

    /**
     * Runs action on the caller's thread and routes only exceptions thrown synchronously to block;
     * failures inside the launched job are handled by presetTemplates itself. Returns this so
     * calls can be chained.
     */
    private fun presetAsset(block: ((Boolean, Exception?) -> Unit)?, action: () -> Unit): PrintConsole {
        try {
            action.invoke()
        } catch (ex: Exception) {
            block?.invoke(false, ex)
        }
        return this
    }

    /**
     * 删除对应ISV Code的模板
     * @param isvCode ISV Code
     */
    fun deleteTemplates(isvCode: String) {
        ensureInitialized()
        deleteIsv(isvCode)
    }

    /**
     * 导出模板
     * @param isvCode 对应的模板的ISV Code
     * @param callback 导出完成的回调
     */
    @JvmOverloads
    fun exportTemplates(isvCode: String = currentIsvCode, callback: ((status: Int) -> Unit)? = null) {

        ensureInitialized()

        // The export runs on the main dispatcher, so callback is called on the main thread.
        coroutineScope.launch(Dispatchers.Main) {
            exportTemplatesToFile(isvCode, callback)
        }
    }

    /**
     * 应用模板
     * @param isvCode 面单的ISV Code
     */
    fun apply(isvCode: String) {
        ensureInitialized()

        "apply start".log()
        initData(isvCode)

        if (jobs.isNotEmpty()) {
            jobs.forEach { job ->
                job.cancel()
            }
            jobs.clear()
        }

        "new apply".log()
        val newJob = coroutineScope.launch {
            getTemplatesLiveData().postValue(
                mutex.withLock {
                    applyInternal(isvCode)
                }
            )
        }

        jobs.add(newJob)
    }

    /**
     * 重置
     */
    fun reset() {
        ensureInitialized()

        // The LiveData and currentIsvCode are cleared only when resetTemplates reports success.
        coroutineScope.launch {
            if (resetTemplates()) {
                getTemplatesLiveData().postValue(emptyList())
                currentIsvCode = ""
            }
        }
    }


    /**
     * Synchronized and guarded, so only the first call has an effect, and setPrintEnv must be
     * called before it. The main client uses baseUrl; the COMMAND_TAG client is a copy whose base
     * URL is fallbackUrl. The backend.baseUrl system property, when set, overrides both.
     * initApplication should come first because logging setup reads application.
     */
    @Synchronized
    fun init() {
        if (!initialized) {
            initialized = true

            when(printEnv){
                PrintEnv.ENV_PRO -> {
                    baseUrl = "https://gateway-prod.example"
                    fallbackUrl = "http://10.7.71.210:8080"
                }
                PrintEnv.ENV_FAT -> {
                    baseUrl = "https://gateway-test.example"
                    fallbackUrl = "https://relay.example/"
                }
                PrintEnv.ENV_DEV -> {
                    baseUrl = "https://gateway-dev.example"
                    fallbackUrl = "http://10.7.71.210:8080"
                }
                else -> {
                }
            }

            ztoHttp(System.getProperty("backend.baseUrl", baseUrl), TAG).addTag(COMMAND_TAG, retrofitBlock = fun(retrofitBuilder: Retrofit): Retrofit {
                return retrofitBuilder
                    .newBuilder()
                    .baseUrl(System.getProperty("backend.baseUrl", fallbackUrl))
                    .build()
            })

            // 初始化组件
            setupComponents()
        }
    }

    companion object {
        /**
         * 标签
         */
        const val TAG = "PrintConsole"
        /**
         * 请求标签
         */
        const val COMMAND_TAG = "PrintConsoleCommand"
        /**
         * 缓存模板路径
         */
        private const val TEMPLATES_DIR = "print_console_templates"

        /**
         * Compared with the comma-separated version lists in the internal gray configs.
         */
        const val VERSION = "1.7.2"

        @JvmStatic
        val instance: PrintConsole by lazy {
            PrintConsole()
        }

        /**
         * Creates the directory when it is missing; returns null when the external files directory
         * is unavailable.
         */
        private fun getTemplatesDir(): String? {
            val dir = application.getExternalFilesDir(TEMPLATES_DIR)
            if (dir != null && !dir.exists()) {
                dir.mkdirs()
            }
            return dir?.absolutePath
        }

        /**
         * Writes a debug log only while FeatureFlags is enabled.
         */
        fun String.log() {
            if (FeatureFlags.isEnabled()) {
                Log.d(TAG, this)
            }
        }
    }

    /**
     * 通过对应ISV Code引用的模板解析参数
     * @param printer 对应蓝牙打印实例，可以为空
     * @param consoleParse 待解析参数
     * @param result 结果回调
     */
    fun parseWithPrinter(
        printer: BluetoothCpclPrinter?,
        consoleParse: ConsoleParse,
        result: (printerCommand: List<ConsoleModel>) -> Unit
    ): Job {
        // Everything runs inside the launched job, so ensureInitialized's exception surfaces in
        // the job and not to the caller.
        return coroutineScope.launch {
            ensureInitialized()
            checkAndDownFonts(consoleParse.isvCode)
            "parse start".log()
            // The ready flag is reset on every parse and set only when a non-blank colorful code
            // replaces consoleParse.templateCode, which is changed in place.
            PrinterState.setReady(false)
            val colorfulTemplateCode = getColorfulTemplate(printer, consoleParse.isvCode, consoleParse.templateCode)
            if (colorfulTemplateCode.isNotBlank()) {
                "nomal templateCode ${consoleParse.templateCode} transTo colorful templateCode ${colorfulTemplateCode} ".log()
                PrinterState.setReady(true)
                consoleParse.templateCode = colorfulTemplateCode
            }
            "PrintSettings.isColorfulPrint is ${PrinterState.isReady()}".log()

            // If the template is not cached, applyInternal is called outside the mutex, the
            // fetched list is posted, and the template is searched in that list first and then in
            // the database again.
            var currentTemplate = queryTemplateByIsvCodeAndCode(consoleParse.isvCode, consoleParse.templateCode)

            if (currentTemplate == null) {
                "there is no template when parsing, get the template again".log()
                val templates = applyInternal(consoleParse.isvCode)
                getTemplatesLiveData().postValue(templates)
                currentTemplate = findTemplate(consoleParse.isvCode, consoleParse.templateCode, templates)
                    ?: queryTemplateByIsvCodeAndCode(consoleParse.isvCode, consoleParse.templateCode)
            }

            // With no template after the refetch, TEMPLATE_INVALID is reported and result is never
            // called.
            if (currentTemplate == null) {
                "parse no template".log()
                val error = LocalTemplateException(
                    ErrorCode.TEMPLATE_INVALID.msg, ErrorCode.TEMPLATE_INVALID.code
                )

                notifyExceptionCallbacks(
                    error,
                    consoleParse.isvCode,
                    consoleParse,
                    false
                )

                return@launch
            }

            try {
                val models = mutableListOf<ConsoleModel>()
                val gson = Gson()
                val model = gson.fromJson(currentTemplate.content, ConsoleModel::class.java)
                // When PrinterState is busy, pageWidth is capped at print width / 8; a print width
                // of 576 gives a cap of 72.
                if (PrinterState.isBusy() && model.pageWidth > PrinterState.getPrintWidth() / 8) {
                    model.pageWidth = PrinterState.getPrintWidth() / 8
                }

                val joinScript = currentTemplate.joinScript
                // With no join script or with blank business data, the plain template model is
                // returned without running any script.
                if (joinScript.isNullOrBlank() || consoleParse.businessData.isBlank()) {
                    models.add(model)
                    result(models)
                    return@launch
                }

                // Stored before parseScript so the script context carries the template's version.
                consoleParse.templateVersion = model.templateVersion.toString()
                val script = parseScript(currentTemplate, consoleParse)
                if (script != null) {
                    var exception: Exception? = null
                    try {
                        // Script output is tried first as one model, then as a list; exception
                        // keeps the latest failure. Models stays empty if both parses fail or the
                        // list is empty, and then JS_RETURN is reported.
                        val scriptModel = gson.fromJson(script, ConsoleModel::class.java)
                        if (PrinterState.isBusy() && scriptModel.pageWidth > PrinterState.getPrintWidth() / 8) {
                            scriptModel.pageWidth = PrinterState.getPrintWidth() / 8
                        }
                        models.add(scriptModel)
                    } catch (e: Exception) {
                        exception = e
                        // 脚本可能返回多个模板
                        try {
                            models += gson.fromJson<List<ConsoleModel>>(
                                script,
                                object : TypeToken<List<ConsoleModel>>() {}.type
                            )
                        } catch (listException: Exception) {
                            exception = listException
                        }
                    }

                    if (models.isEmpty()) {
                        val error = JsParseException(
                            ErrorCode.JS_RETURN.msg, ErrorCode.JS_RETURN.code, exception
                        )
                        notifyExceptionCallbacks(
                            error,
                            consoleParse.isvCode,
                            consoleParse,
                            false
                        )
                    } else {
                        result(models)
                    }
                }
            } catch (ex: Exception) {
                val error = JsParseException(
                    ErrorCode.TEMPLATE_PARSE_FAIL.msg, ErrorCode.TEMPLATE_PARSE_FAIL.code, ex
                )
                notifyExceptionCallbacks(
                    error,
                    consoleParse.isvCode,
                    consoleParse,
                    false
                )
            }
        }
    }


    /**
     * 通过模板code解析参数
     * @param template 模板code
     * @param data 待解析数据
     * @param isvCode 模板对应的isvCode
     *
     * @param result 结果回调
     */
    @JvmOverloads
    fun parseTemplateWithCode(
        template: String,
        data: String? = null,
        isvCode: String? = null,
        result: (List<ConsoleModel>) -> Unit
    ): Job {
        // A null isvCode becomes currentIsvCode and null data becomes an empty string. join makes
        // the returned job finish only after the inner parse job.
        return coroutineScope.launch {
            parseWithPrinter(null, ConsoleParse(isvCode ?: currentIsvCode, template, data ?: "", ""), result).join()
        }
    }

    internal fun ensureInitialized() {
        if (!initialized) {
            throw PrintConsoleException(
                "It hasn't been initialized yet"
            )
        }
    }

    /**
     * Dispatches on the main thread and gives each callback the same fields. isInterface is true
     * for errors from applyInternal and false for errors from the parse paths.
     */
    internal fun notifyExceptionCallbacks(
        throwable: Exception,
        isvCode: String,
        parse: Any? = null,
        isInterface: Boolean
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            callbacks.forEach { callback ->
                callback.onPrintEvent(
                    ExceptionInfo(isvCode, throwable, isInterface, parse)
                )
            }
        }
    }

    /**
     * Sets the global application that logging, fonts, directories and assets read, and the
     * Bluetooth module's application; it must be called before init.
     */
    fun initApplication(application: Application): PrintConsole {
        com.brivitro.print.core.ext.application = application
        Bluetooth.getInstance().extApplication = application
        return this
    }


    /**
     * 异常回调监听
     * @param block 异常信息回调
     */
    fun addPrintListener(block: (ExceptionInfo) -> Unit): PrintConsole {
        // Wraps the lambda so that it is stored and called like any other ExceptionCallback.
        callbacks.add(ExceptionCallbackAdapter(block))
        return this
    }

    /**
     * 异常回调监听
     * @param exceptionCallback 回调监听
     */
    fun addExceptionCallback(exceptionCallback: ExceptionCallback): PrintConsole {
        callbacks.add(exceptionCallback)
        return this
    }

    /**
     * 设置日志配置
     * @param logConfig 配置
     */
    fun setLogConfig(logConfig: LogConfig): PrintConsole {
        this.logConfig = logConfig
        return this
    }

    /**
     * 添加JS日志监听
     */
    fun addLogListener(block: (log: Any) -> Unit): PrintConsole {
        logListeners.add(block)
        return this
    }

    /**
     * 设置打印环境
     */
    fun setPrintEnv(printEnv: PrintEnv):PrintConsole {
        this.printEnv = printEnv
        return this
    }

    /**
     * 获取模板数据
     */
    fun getTemplatesLiveData(): MutableLiveData<List<ConsoleTemplate>> {
        return templatesLiveData
    }


    /**
     * 获取字体
     */
    fun getFont(isvCode: String): Typeface? {
        // Returns null while fonts are disabled; otherwise the font comes from the ISV code.
        return if (fontsEnabled) isvCode.font() else null
    }

    /**
     * 设置底部留边
     */
    fun withPaddingBottom(paddingBottom: Double): PrintConsole {
        // A negative value is ignored and the previous padding stays.
        if (paddingBottom >= 0) {
            this.paddingBottom = paddingBottom
        }
        return this
    }


    /**
     * 设置结尾留边
     */
    fun withPaddingEnd(paddingEnd: Double): PrintConsole {
        if (paddingEnd >= 0) {
            this.paddingEnd = paddingEnd
        }
        return this
    }

    /**
     * 设置是否使用本地缓存的模板
     */
    fun withUseLocalTemplatesWhenError(value: Boolean): PrintConsole {
        useLocalTemplatesWhenError = value
        return this
    }

    fun isUseLocalTemplatesWhenError(): Boolean {
        return useLocalTemplatesWhenError
    }

    /**
     * 是否启用缓存字体
     */
    fun withFontsEnabled(value: Boolean): PrintConsole {
        fontsEnabled = value
        return this
    }

    fun isFontsEnabled() = fontsEnabled

    /**
     * 是否设置抛出异常时返回原始异常信息
     */
    fun withUseOriginalExceptionInfo(value: Boolean): PrintConsole {
        useOriginalExceptionInfo = value
        return this
    }

    fun isInitialized() = initialized

    /**
     * 是否存在对应的模板
     */
    @JvmOverloads
    fun hasTemplate(isvCode: String = currentIsvCode, templateCode: String): Boolean {
        return runBlocking {
            ensureInitialized()

            val consoleTemplate: ConsoleTemplate?

            if (isvCode.isBlank()) {
                consoleTemplate = queryTemplateByCode(templateCode)
            } else {
                consoleTemplate = queryTemplateByIsvCodeAndCode(isvCode, templateCode)
            }

            consoleTemplate != null
        }
    }

    fun getSecondaryFont(isvCode: String): Typeface? {
        return if (fontsEnabled) isvCode.secondaryFont() else null
    }

    fun isUseOriginalExceptionInfo() = useOriginalExceptionInfo

    /**
     * 重新应用
     */
    fun applyCurrent() {
        // Does nothing while no ISV code is current.
        if (currentIsvCode.isNotBlank()) {
            apply(currentIsvCode)
        }
    }

    fun withTimeout(timeoutMillis: Long): PrintConsole {
        // Values below 2000 are ignored; for example 1500 keeps the current value, which is 5000
        // by default.
        if (timeoutMillis >= 2000) {
            this.timeoutMillis = timeoutMillis
        }
        return this
    }


    /**
     * 获取对应的输出配置的模板列表
     *
     * @param isvCode 对应面单的isvCode
     * @param block 结果回调
     */
    @JvmOverloads
    fun getTemplates(isvCode: String = currentIsvCode, block: (templates: List<ConsoleTemplate>) -> Unit) {
        ensureInitialized()

        coroutineScope.launch(Dispatchers.Main) {
            if (isvCode.isNotBlank()) {
                val templates = applyInternal(isvCode)

                block(templates)
            }
        }
    }

    /**
     * 获取本地缓存的模板列表
     *
     * @param isvCode 对应面单的isvCode
     * @param block 结果回调
     */
    @JvmOverloads
    fun getLocalTemplates(isvCode: String = currentIsvCode, block: (templates: List<ConsoleTemplate>) -> Unit) {
        // Reads only the database cache, with no network request; block runs on the main thread.
        ensureInitialized()

        coroutineScope.launch(Dispatchers.Main) {
            block(queryTemplateByIsvCode(isvCode))
        }
    }

    /**
     * 获取本地缓存的ISV Code列表
     */
    fun getIsvCodes(block: (isvCodes: List<IsvCode>) -> Unit) {
        ensureInitialized()

        coroutineScope.launch(Dispatchers.Main) {
            // Returns the cached ISV codes from the database; block runs on the main thread.
            block(queryIsvCodes())
        }
    }


    /**
     * 设置业务彩灰
     */
    fun setBusinessColorfulPrintEnable(isBusinessColorfulPrintEnable : Boolean): PrintConsole {
        // While enabled, only the business config decides colorful templates, even when it is
        // null.
        this.isColorfulPrintEnable = isBusinessColorfulPrintEnable
        return this
    }

    /**
     * 业务彩灰
     */
    fun setBusinessColorfulGrayConfig(businessColorfulGrayConfig : BusinessColorfulGrayData): PrintConsole {
        // Replaces any earlier business config; it takes effect only while the business flag is
        // enabled.
        this.businessColorfulGrayConfig = businessColorfulGrayConfig
        return this
    }

}
