/*
 * Main-thread task that sets process-wide UI defaults: a lifecycle flag, pull-to-refresh header
 * and footer creators, the load-view provider and view-provider debug mode. The companion holds
 * the flag and a Glide memory helper that other code reads or calls. The flag stays false until
 * run has added the observer.
 */
package cn.obvatra.zhongtong.task

import android.content.ComponentCallbacks2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import cn.obvatra.zhongtong.common.ui.ZtoLoadViewProvider
import com.scwang.smartrefresh.header.WaterDropHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.bumptech.glide.Glide
import com.brivitro.base.common.BaseApplication
import com.brivitro.loadview.LoadViewManager
import com.brivitro.taskdispatcher.task.MainTask
import com.brivitro.viewprovider.ViewProviderManager
import kotlin.jvm.JvmStatic

class UiTask : MainTask() {
    override fun run() {
        initBackgroundCallback()
        initRefreshLayouts()
        initLoadView()
        enableViewProvider()
    }

    private fun enableViewProvider() {
        ViewProviderManager.instance.enableDebug(true)
    }

    companion object {
        // true after onStart (before the screen in front resumes and reads it), false after onPause / onStop
        @JvmStatic
        var isBackgroundMode = false

        /**
         * 释放图片内存缓存
         */
        @JvmStatic
        fun trimMemory(complete: Boolean) {
            // With complete true, Glide's whole memory cache is cleared; with false, Glide only
            // trims at the TRIM_MEMORY_BACKGROUND level.
            val glide = Glide.get(BaseApplication.context)
            if (complete) glide.clearMemory() else glide.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        }
    }

    /**
     * The observer is attached to the process lifecycle, so the flag follows the app as a whole
     * rather than one activity; it stays false until the first start.
     */
    private fun initBackgroundCallback() {
        // The anonymous observer is never removed, so it lives as long as the process. Only
        // onStart sets true, so a resume after a pause without a new start leaves the flag false:
        // start gives true, pause gives false, and resume still gives false.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                isBackgroundMode = true
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                isBackgroundMode = false
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                isBackgroundMode = false
            }
        })
    }

    private fun initLoadView() {
        // ZtoLoadViewProvider becomes the provider on LoadViewManager's shared instance.
        LoadViewManager.instance.withProvider(ZtoLoadViewProvider())
    }

    private fun initRefreshLayouts() {
        // These are static defaults, so each SmartRefreshLayout built after this task gets a
        // WaterDropHeader and a ClassicsFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { ctx, _ -> WaterDropHeader(ctx) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { ctx, _ ->
            ClassicsFooter(ctx)
        }
    }
}
