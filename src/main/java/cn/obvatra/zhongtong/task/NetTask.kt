/*
 * Sets up the HTTP client after privacy-policy consent. It runs after UtilsInitTask, and needWait
 * returning true tells the dispatcher to wait for it.
 */
package cn.obvatra.zhongtong.task

import net.brimeza.AuthInterceptor
import com.brivitro.taskdispatcher.task.BaseTask
import com.brivitro.utils.common.AppCache
import com.brivitro.ztohttp.ext.ztoHttp
import io.reactivex.plugins.RxJavaPlugins

class NetTask : BaseTask() {

    override fun run() {
        if (!AppCache.getInstance().isPrivacyPolicy) {
            return
        }
        // Errors that RxJava cannot deliver are ignored
        RxJavaPlugins.setErrorHandler { }
        initNet()
    }

    override fun dependsOn(): List<Class<out UtilsInitTask>> {
        return listOf(UtilsInitTask::class.java)
    }

    override fun needWait(): Boolean {
        return true
    }

    private fun initNet() {
        // The base URL comes from the backend.baseUrl system property, or this default when that
        // property is unset.
        ztoHttp(System.getProperty("backend.baseUrl", "https://hdgateway.example")) {
            enableLogging(false)
            addInterceptor(AuthInterceptor())
        }
    }
}
