/*
 * Wraps RxPermissions so a block runs only when every requested permission is granted.
 * requestEachCombined yields a Permission summarising the whole set, which the result handlers
 * inspect. On denial where no rationale should be shown, as after "don't ask again", a dialog with
 * the caller's title and content offers to open the app settings. A denial that still warrants a
 * rationale does nothing, so the caller may simply ask again. The subscriptions are not kept,
 * hence the CheckResult suppression.
 */
package cn.obvatra.zhongtong.ext

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.openAppSettings
import com.brivitro.base.ext.toEventMessage

/**
 * Only checks the current grant state; it never prompts the user.
 */
fun FragmentActivity.isPermissionGranted(permission:String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@SuppressLint("CheckResult")
fun Fragment.requestPermissionsForFragment(title: String, content: String, permissions: Array<String>, block: () -> Unit) {
    val rxPermissions = RxPermissions(this)
    rxPermissions.requestEachCombined(*permissions)
            .subscribe {
                onFragmentPermissionResult(block, this@requestPermissionsForFragment, title, content, it)
            }
}

@SuppressLint("CheckResult")
fun FragmentActivity.requestPermissionsForActivity(title: String, content: String, permissions: Array<String>, block: () -> Unit) {
    val rxPermissions = RxPermissions(this)
    rxPermissions.requestEachCombined(*permissions)
            .subscribe {
                onActivityPermissionResult(block, this, title, content, it)
            }
}

private fun onActivityPermissionResult(block: () -> Unit, activity: FragmentActivity, title: String, content: String, permission: Permission) {
    if (permission.granted) {
        block.invoke()
    } else if (!permission.shouldShowRequestPermissionRationale) {
        showPermissionWarning(activity, title, content)
    }
}

private fun onFragmentPermissionResult(block: () -> Unit, fragment: Fragment, title: String, content: String, permission: Permission) {
    if (permission.granted) {
        block.invoke()
    } else if (!permission.shouldShowRequestPermissionRationale) {
        // requireActivity throws if the fragment has detached before the result arrives.
        showPermissionWarning(fragment.requireActivity(), title, content)
    }
}

private fun showPermissionWarning(activity: FragmentActivity, title: String, content: String) {
    // No cancel block is set; only the settings button has an action.
    val message = CommonDialog.DialogBean(title, content, "取消", "设置").toEventMessage()
    CommonDialog::class.java.newInstance().apply {
        arguments = Bundle().apply {
            putSerializable("eventMessage", message)
        }
    }
            .withSubmitBlock {
                activity.openAppSettings()
            }
            .showInActivity(activity)
}
