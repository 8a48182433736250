/*
 * Tracks how many activities are started and reports through the callback whether the app has gone
 * to the background (true) or come to the foreground (false). Activity start and stop calls adjust
 * a counter and re-evaluate the state. During roughly the first second, foreground reports are
 * deferred by DELAY_MS through the main-thread handler. After that they run directly.
 */
package cn.obvatra.zhongtong.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * 仅在应用处于前台与后台状态时触发回调
 */
class AppBackgroundCallback @JvmOverloads constructor(
    private var callback: ((Boolean) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {
    /**
     * This stays true until the first deferred foreground report has run. Until then, foreground
     * reports are posted with a delay instead of being invoked at once.
     */
    private var initialDelay = true
    /**
     * This guards against duplicate foreground reports. It is set when one is queued or run and
     * cleared only when the count drops back to 0. As a result, false is reported once per
     * transition from zero to one or more started activities.
     */
    private var dispatchPending = false
    private var activityCount = 0

    private val mMainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * If no activity has started within DELAY_MS of construction, the app is reported as being in
     * the background.
     */
    init {
        mMainHandler.postDelayed({
            when (activityCount) {
                0 -> dispatchState()
                else -> {
                }
            }
        }, DELAY_MS)
    }

    private fun dispatchState() {
        // When the count reaches 0 the callback receives true every time. Otherwise a foreground
        // report is issued only if none is pending.
        if (activityCount == 0) {
            dispatchPending = false
            this.callback?.invoke(true)
        } else {
            if (!dispatchPending) {
                dispatchPending = true
                postOrRun(mMainHandler) {
                    callback?.invoke(false)
                }
            }
        }
    }

    private fun postOrRun(handler: Handler, action: () -> Unit) {
        if (!initialDelay) action()
        else handler.postDelayed(DelayedAction(action, this@AppBackgroundCallback), DELAY_MS)
    }

    override fun onActivityStarted(activity: Activity) {
        ++activityCount
        dispatchState()
    }

    override fun onActivityStopped(activity: Activity) {
        --activityCount
        dispatchState()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Runs the deferred report and then ends the initial-delay phase, so later foreground reports
     * run immediately.
     */
    private class DelayedAction(private val action: () -> Unit, private val callback: AppBackgroundCallback) : Runnable {
        override fun run() {
            action()
            callback.initialDelay = false
        }
    }

    companion object {
        /**
         * 延时状态分发延时的时长
         */
        private const val DELAY_MS = 1000L
    }
}
