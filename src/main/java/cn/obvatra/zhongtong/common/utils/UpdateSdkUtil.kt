/*
 * Runs an update check through the UpgradeManager singleton. When the reported version is newer
 * than 6.0.0, it shows UpdateDialogFragment, whose confirm button starts the download.
 * checkVersion configures the manager and gives it an UpdateCheckCallback. The manager then calls
 * onUpgrade or onNoUpgrade, and each of these invokes the caller's callback once with whether an
 * upgrade dialog was shown.
 */
package cn.obvatra.zhongtong.common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.common.ui.dialog.UpdateDialogFragment
import com.brivitro.base.ext.toEventMessage
import com.brivitro.framework.tools.AppUtils
import com.brivitro.framework.upgrade.UpgradeManager
import com.brivitro.framework.upgrade.entity.HotFix
import callback.UpgradeListener

object UpdateSdkUtil {
    /**
     * 检查版本
     * @param dialog 是否显示现在的dialog
     */
    fun checkVersion(
        activity: Activity,
        dialog: Boolean,
        callback: (needUpgrade: Boolean) -> Unit = {}
    ) {
        // dialog goes both to setShowDialog and to the callback, where it also decides whether the
        // no-upgrade message is shown as a toast.
        UpgradeManager.getInstance().init(
            activity.application,
            3,
            false
        )
            .setShowDialog(dialog)
            .setForceUpdate(false)
            .setSilentMode(false)
            .setUpgradeListener(UpdateCheckCallback(activity, callback, dialog))
            .checkUpgrade(activity)
    }

    /**
     * 显示升级弹窗
     */
    private fun showUpgradeDialog(
        activity: Activity,
        content: String?,
        versionName: String?,
        isForceUpdate: Boolean
    ) {
        val message = content.toEventMessage()
        // The update content reaches the dialog as a serialized event message under the
        // eventMessage argument key.
        val fragment = UpdateDialogFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", message)
            }
        }
        // Tapping confirm starts the download and logs upgrade_confirm_click. The cast below
        // requires the caller to pass a FragmentActivity.
        fragment.withSubmitBlock {
            // 点击立即更新
            UpgradeManager.getInstance().downloadUpgrade(activity)

            activity.logEvent("upgrade_confirm_click")
        }
            .showInActivity(activity as FragmentActivity)
    }

    /**
     * 打开应用市场
     */
    private fun openAppMarket(activity: Activity) {
        try {
            val uriStr = "market://details?id=" + AppUtils.getPackageName()

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriStr))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // If no app handles the market URI, startActivity throws and the catch falls back to
            // downloading the package directly.
            activity.startActivity(intent)
        } catch (e: Exception) {
            UpgradeManager.getInstance().downloadUpgrade(activity)
        }
    }

    private fun isNewerVersion(versionName: String, base: String): Boolean {
        // Each dot segment keeps only its leading digits, and a segment with no leading digits
        // counts as 0, so 6.1-beta becomes [6, 1].
        val a = versionName.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val b = base.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        // The shorter list is padded with zeros, so 6.0 equals 6.0.0 and gives false. The first
        // segment that differs decides, so 7 beats 6.9.9.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    class UpdateCheckCallback internal constructor(
        private val activity: Activity,
        private val callback: (needUpgrade: Boolean) -> Unit,
        private val dialog: Boolean
    ) : UpgradeListener {
        override fun onUpgrade(
            hasUpdate: Boolean,
            isForceUpdate: Boolean,
            content: String?,
            versionName: String?,
            apkUrl: String?,
            hotFixes: List<HotFix>?
        ) {
            // A finishing activity cannot host the dialog, so the check reports no upgrade.
            if (activity.isFinishing) {
                callback.invoke(false)
                return
            }
            // This compares the dot-separated numbers: "6.0.1" and "10.0.0" pass and "6.0.0" does not.
            if (versionName.isNullOrEmpty() == false && isNewerVersion(versionName, "6.0.0")) {
                showUpgradeDialog(activity, content, versionName, isForceUpdate)
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }

        override fun onNoUpgrade(s: String?) {
            // The message is shown only when the check was started with dialog set, so silent
            // checks stay quiet.
            if (dialog && s != null) {
                // 弹窗提示的才toast
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show()
            }

            callback.invoke(false)
        }
    }
}
