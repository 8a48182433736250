/*
 * Picks at most one startup dialog for a fragment's activity, trying in turn a privacy-policy
 * dialog, an update check, a bill-query dialog and a notification prompt, and stopping at the
 * first step that returns true. Whether the privacy dialog is due comes from a remote config
 * request, started when the object is first used and run once through a lazily created Deferred.
 * The answer is cached under a mutex so later calls reuse it. Errors while showing a dialog mostly
 * count as shown, which ends the chain.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.api.ConfigService
import app.network.observer.BaseResultObserver
import cn.obvatra.zhongtong.api.entity.response.ConfigResp
import cn.obvatra.zhongtong.common.utils.NotificationHelper
import cn.obvatra.zhongtong.common.utils.UpdateSdkUtil
import cn.obvatra.zhongtong.ext.showQueryBillDialog
import cn.obvatra.zhongtong.mvp.view.dialog.NewPrivacyPolicyDialogFragment
import cn.obvatra.zhongtong.task.UiTask
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.isNotEmpty
import com.brivitro.base.ext.subscribeHttpObserver
import com.brivitro.utils.common.AppCache
import com.brivitro.ztohttp.ext.createService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("EXPERIMENTAL_API_USAGE")
object StartDialogShow {

    /**
     * Makes the init prefetch and the dialog chain read and reset cachedPolicyResult one at a
     * time.
     */
    private val mutex = Mutex()

    /**
     * Null until the config answer arrives, and set to false once the privacy dialog has been
     * shown, so later calls skip it.
     */
    private var cachedPolicyResult: Boolean? = null

    /**
     * Starts the config fetch on first access so the answer is likely ready when showStartDialog
     * needs it.
     */
    init {
        GlobalScope.launch(Dispatchers.IO) {
            getShowNewPrivacyPolicy()
        }
    }

    private suspend fun getShowNewPrivacyPolicy(): Boolean {
        return mutex.withLock {
            if (cachedPolicyResult == null) {
                cachedPolicyResult = getShowNewPrivacyPolicyDeferred().await()
            }
            cachedPolicyResult!!
        }
    }

    /**
     * The lazy wrapper creates only one request, and every caller awaits the same Deferred.
     */
    private val lazyShowPolicy = lazy {
        GlobalScope.async(Dispatchers.IO) {
            // Turns the callback-based HTTP observer into a suspending result, so the observer
            // must resume exactly once.
            suspendCoroutine<Boolean> {
                ConfigService::class.createService().getConfig()
                        .subscribeHttpObserver(PolicyConfigCallback(it))
            }
        }
    }

    private fun getShowNewPrivacyPolicyDeferred(): Deferred<Boolean> {
        return lazyShowPolicy.value
    }

    private class PolicyConfigCallback(private val cont: Continuation<Boolean>) :
            BaseResultObserver<ConfigResp>(toast = { _, _ -> false }) {
        override fun onSuccess(t: ConfigResp) {
            super.onSuccess(t)
            val id = t.id
            // True only when the server id is non-empty and differs from the stored configId,
            // which is then overwritten. For example, stored "a" and server "b" gives true and
            // stores "b"; a later fetch returning "b" gives false.
            cont.resume(
                    id.isNotEmpty() && AppCache.getInstance().configId.also { localId ->
                        if (localId != id) AppCache.getInstance().configId = id
                    } != id
            )
        }

        override fun onFail(msg: String, stateCode: String) {
            super.onFail(msg, stateCode)
            // A failed request is treated as no new policy, so the chain moves on.
            cont.resume(false)
        }
    }

    private suspend fun showNewPrivacyPolicyDialog(activity: FragmentActivity): Boolean {
        val policyResult = getShowNewPrivacyPolicy()
        // 开屏隐私弹窗
        if (policyResult && !AppCache.getInstance().isSplashPolicy) {
            try {
                NewPrivacyPolicyDialogFragment().show(activity)
            } catch (e: Exception) {
                // Still reports true so nothing else is stacked on it, but the cached result stays
                // true.
                return true
            }
            mutex.withLock {
                cachedPolicyResult = false
            }
            return true
        }
        // Clearing the flag means a later call with a true policy result will show the dialog.
        AppCache.getInstance().isSplashPolicy = false
        return false
    }

    private fun showOpenNotificationDialog(activity: FragmentActivity): Boolean {
        // 通知提示弹窗
        if (!NotificationHelper.areNotificationsEnabled(activity)
                && AppCache.getInstance().notificationDialogTime < System.currentTimeMillis()) {
            // Runs only when notifications are off and notificationDialogTime has passed; an
            // exception still returns true.
            try {
                OpenNotificationDialog().showInActivity(activity)
            } catch (e: Exception) {
            }
            return true
        }
        return false
    }

    private suspend fun showUpdateDialog(activity: FragmentActivity): Boolean {
        return suspendCoroutine { cont ->
            try {
                // Showing a fragment after its state is saved would throw, so this step is
                // skipped.
                if (activity.supportFragmentManager.isStateSaved) {
                    cont.resume(false)
                    return@suspendCoroutine
                }
                // Proceeds only if all three permissions are granted and updateDialogTime has
                // passed; checkVersion's callback then decides whether the chain stops.
                RxPermissions(activity).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                ).subscribe { has ->
                    if (has && AppCache.getInstance().updateDialogTime < System.currentTimeMillis()) {
                        UpdateSdkUtil.checkVersion(activity, false) {
                            cont.resume(it)
                        }
                    } else {
                        cont.resume(false)
                    }
                }
            } catch (e: Exception) {
                // An exception counts as shown and ends the chain.
                cont.resume(true)
            }
        }
    }

    fun canShowStartDialog(fragment: Fragment): Boolean {
        // Runs once per return from background mode, and only for a visible fragment. The flag is
        // cleared first, so a failure does not retry.
        if (UiTask.isBackgroundMode && fragment.userVisibleHint) {
            UiTask.isBackgroundMode = false
            return try {
                fragment.activity?.showQueryBillDialog()
            } catch (e: Exception) {
                true
            } ?: false
        }
        return false
    }

    suspend fun showStartDialog(fragment: Fragment) {
        try {
            // The first step returning true ends the call; a null activity makes that step false.
            if (fragment.activity?.let { showNewPrivacyPolicyDialog(it) } == true) return
            if (fragment.activity?.let { showUpdateDialog(it) } == true) return
            if (canShowStartDialog(fragment)) return
            if (fragment.activity?.let { showOpenNotificationDialog(it) } == true) return
        } catch (e: Exception) {
        }
    }
}
