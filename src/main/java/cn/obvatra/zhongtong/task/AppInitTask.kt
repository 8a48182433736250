package cn.obvatra.zhongtong.task

import android.app.Application
import cn.obvatra.zhongtong.app.Config
import cn.obvatra.zhongtong.common.config.Token
import cn.obvatra.zhongtong.module.complaint.model.CategoryConfig
import com.brivitro.base.ext.CrashHandler
import com.brivitro.taskdispatcher.task.Task
import com.brivitro.utils.common.AppCache
import app.wxlogin.WxApiHelper
import com.brivitro.framework.zmas.config.AppConfig
import com.amap.api.services.core.ServiceSettings
import com.amap.api.location.AMapLocationClient
import zmas.facade.ZmasFacade

/**
 * The declared dependencies make the dispatcher finish NetTask and UmengInitTask before this task
 * runs.
 */
class AppInitTask : Task() {
    override fun dependsOn(): List<Class<out Task>> =
        listOf(NetTask::class.java, UmengInitTask::class.java)

    override fun run() {
        // Everything here is skipped until the privacy policy has been accepted, so no service
        // starts before consent.
        if (AppCache.getInstance().isPrivacyPolicy) {
            val app = context as Application
            CrashHandler.install(app)
            // monitoring SDK, with AppConfig's own defaults; the package name stands for its app id
            ZmasFacade.init(app, AppConfig().apply { name = app.packageName })
            WxApiHelper.getInstance(context).register()
            // the map search SDK (route search on the waybill screens) works only once told of the consent
            ServiceSettings.updatePrivacyShow(app, true, true)
            ServiceSettings.updatePrivacyAgree(app, true)
            // and the location SDK (LocationHelper's client) likewise
            AMapLocationClient.updatePrivacyShow(app, true, true)
            AMapLocationClient.updatePrivacyAgree(app, true)
            Token.startAutoRefresh()
            // 刷新配置
            Config.refreshRemoteConfig()
            // app启动先初始化类目相关配置
            CategoryConfig.json
        }
    }
}
