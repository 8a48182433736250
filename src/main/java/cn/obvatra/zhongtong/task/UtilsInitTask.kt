/*
 * Initializes AppCache, whose privacy flag the other tasks here read.
 */
package cn.obvatra.zhongtong.task

import com.brivitro.taskdispatcher.task.MainTask
import com.brivitro.utils.common.AppCache

class UtilsInitTask : MainTask() {
    override fun run() {
        AppCache.init(context)
    }
}
