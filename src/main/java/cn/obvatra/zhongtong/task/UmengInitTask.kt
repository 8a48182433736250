/*
 * Configures the Umeng analytics and social-share SDKs, but only when the privacy flag is set. The
 * channel comes from manifest meta-data. Analytics then starts with automatic page collection, and
 * the WeChat, Weibo and QQ platforms get their app credentials and the app's file provider
 * authority.
 */
package cn.obvatra.zhongtong.task

import cn.obvatra.zhongtong.module.query.utils.MetaDataUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.brivitro.taskdispatcher.task.Task
import com.brivitro.utils.common.AppCache

/**
 * 友盟初始化
 */
class UmengInitTask : Task() {
    override fun run() {
        if (AppCache.getInstance().isPrivacyPolicy) {
            initUmeng()
        }
    }

    private fun initUmeng() {
        var channel = MetaDataUtils.getMetaData(context, "UMENG_CHANNEL")
        // A missing or empty UMENG_CHANNEL value falls back to "Umeng", so init never gets a null
        // channel.
        if (channel.isNullOrEmpty()) {
            channel = "Umeng"
        }
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setWXFileProvider("cn.obvatra.zhongtong.fileprovider")

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback")
        PlatformConfig.setSinaFileProvider("cn.obvatra.zhongtong.fileprovider")

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("cn.obvatra.zhongtong.fileprovider")
    }
}
