/*
 * Starts push setup with the Application context, but only once AppCache records that the privacy
 * policy was accepted.
 */
package cn.obvatra.zhongtong.task

import android.app.Application
import cn.obvatra.zhongtong.push.PushManager
import com.brivitro.taskdispatcher.task.MainTask
import com.brivitro.utils.common.AppCache

/**
 * 推送初始化
 */
class PushInitTask : MainTask() {

    override fun run() {
        if (AppCache.getInstance().isPrivacyPolicy) {
            PushManager.initPush(context as Application)
        }
    }

}
