/*
 * Initialises the application process when it is created. onCreate first stores the application
 * context, then configures the embedded native-view engine, then hands a fixed list of startup
 * tasks to taskDispatcher. The engine setup also registers a listener that turns four engine event
 * types into analytics events. Memory trimming is forwarded to UiTask only for the background and
 * UI-hidden levels.
 */
package cn.obvatra.zhongtong.app

import android.os.Build
import android.util.ArrayMap
import cn.obvatra.businesses.api.bbus.zrn.LinearGradientManager
import cn.obvatra.businesses.api.bbus.zrn.MSPBase
import cn.obvatra.businesses.api.bbus.zrn.MSPRouter
import cn.obvatra.businesses.api.bbus.zrn.MSPTrackInfo
import cn.obvatra.businesses.api.bbus.zrn.RNBaseNetwork
import cn.obvatra.businesses.api.bbus.zrn.RNLocation
import cn.obvatra.businesses.api.bbus.zrn.RNPicker
import cn.obvatra.businesses.api.bbus.zrn.RNPicture
import cn.obvatra.businesses.api.bbus.zrn.RNSelectArea
import cn.obvatra.businesses.api.bbus.zrn.ZZTEnv
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.task.AppInitTask
import cn.obvatra.zhongtong.task.BluetoothTask
import cn.obvatra.zhongtong.task.NetTask
import cn.obvatra.zhongtong.task.PrintTask
import cn.obvatra.zhongtong.task.PushInitTask
import cn.obvatra.zhongtong.task.UiTask
import cn.obvatra.zhongtong.task.UmengInitTask
import cn.obvatra.zhongtong.task.UtilsInitTask
import cn.obvatra.zhongtong.task.X5InitTask
import com.brivitro.base.common.BaseApplication
import com.brivitro.framework.tools.CollectionUtils
import com.brivitro.framework.zrn.RnEventDispatcher
import com.brivitro.framework.zrn.ZrnManager
import com.brivitro.framework.zrn.cache.RnBundleManager
import com.brivitro.oldbase.AppUrls
import taskdispatch.taskDispatcher

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // This is assigned before the engine setup and task dispatch, so it is already set when
        // either of them runs.
        AppUrls.appContext = applicationContext
        initRnEngine()
        // 启动顺序: taskDispatcher
        taskDispatcher(this) {
            setDebug(false)
            addTask(UtilsInitTask())
            addTask(NetTask())
            addTask(AppInitTask())
            addTask(X5InitTask())
            addTask(UiTask())
            addTask(UmengInitTask())
            addTask(BluetoothTask())
            addTask(PushInitTask())
            addTask(PrintTask())
        }
    }

    /**
     * 原生框架，初始化
     */
    private fun initRnEngine() {
        try {
            // Debug, dev support and logging are all turned off. One view manager class and nine
            // module classes are registered before init(this), so they must be supplied before the
            // engine is initialised.
            ZrnManager.getInstance()
                .setDebug(false)
                .setDevSupport(false)
                .setLogEnabled(false).initUnitViewClass(listOf(LinearGradientManager::class.java))
                .initModuleClass(
                    listOf(
                        RNBaseNetwork::class.java,
                        RNSelectArea::class.java,
                        RNLocation::class.java,
                        RNPicture::class.java,
                        MSPRouter::class.java,
                        MSPBase::class.java,
                        RNPicker::class.java,
                        ZZTEnv::class.java,
                        MSPTrackInfo::class.java
                    )
                )
                .init(this)
            RnBundleManager.getInstance().init(this, 3, false)
        } catch (e: Exception) {
            // Any exception thrown by the engine or bundle setup is caught here, so app startup
            // continues without the engine.
            e.printStackTrace()
            // 原生初始化失败 设备码的统计
            val deviceCode = String.format("%s_%s_level%d", Build.BRAND, Build.MODEL, 0)
            AnalyticsHelper.onEventWithLabel(this, "zrn_Init_Error", deviceCode)
        }
        // This call sits outside the try block, so the listener is added even when engine
        // initialisation failed.
        RnEventDispatcher.addListener { type, map -> reportRnEvent(type, map) }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Every other trim level only reaches the superclass handling.
        if (level == TRIM_MEMORY_BACKGROUND || level == TRIM_MEMORY_UI_HIDDEN) {
            UiTask.trimMemory(false)
        }
    }

    private fun reportRnEvent(type: Int, map: Map<*, *>) {
        // 事件类型对应的统计事件名
        val eventId = when (type) {
            // Only types 1 to 4 are reported. Any other type returns from the whole method without
            // logging anything.
            1 -> "rn_pv"
            2 -> "rn_render"
            3 -> "rn_JSFinished"
            4 -> "rn_JSLoadError"
            else -> return
        }
        // An empty event map produces no analytics event, even for a known type.
        if (CollectionUtils.isEmpty(map)) return
        val paramMap = ArrayMap<String, String>()
        // Each key is cast to String, so a map with non-String keys throws here. A null value is
        // recorded as the text "null".
        map.forEach { entry -> paramMap[entry.key as String] = entry.value.toString() }
        AnalyticsHelper.onEventWithMap(this, eventId, paramMap)
    }
}
