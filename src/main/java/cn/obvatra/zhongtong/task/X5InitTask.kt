/*
 * When AppCache's privacy flag is set, this passes the speedy class loader and dex loader service
 * options to QbSdk. It then initializes the X5 environment with a null callback.
 */
package cn.obvatra.zhongtong.task

import com.tencent.smtt.sdk.QbSdk
import com.brivitro.taskdispatcher.task.Task
import com.brivitro.utils.common.AppCache
import java.util.HashMap

/**
 * X5内核浏览
 */
class X5InitTask : Task() {
    override fun run() {
        if (AppCache.getInstance().isPrivacyPolicy) {

            val map: MutableMap<String, Any> = HashMap()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)

            QbSdk.initX5Environment(context, null)
        }

    }

}
