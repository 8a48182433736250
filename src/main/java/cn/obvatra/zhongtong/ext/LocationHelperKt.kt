/*
 * Guards location features behind two checks: the fine-location permission and the device's
 * location service. When the permission is missing, withLocationPermission shows an explanation
 * dialog and requests it. locationRequest then either runs block directly when location is
 * enabled, or offers a settings dialog that hands block to a headless OpenLocationFragment. The
 * remaining functions are thin aliases for Fragments or Java callers.
 */
@file:JvmName("LocationHelperKt")

package cn.obvatra.zhongtong.ext

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment

/**
 * Does nothing and returns null when the fragment has no activity.
 */
fun Fragment.ensureLocationPermission(block: () -> Unit) = activity?.run {
    withLocationPermission(block)
}

/**
 * 检查定位权限，无权限时提示用户开启定位权限
 */
fun FragmentActivity.withLocationPermission(block: () -> Unit) {
    if (isLocationGranted()) {
        locationRequest(block)
        return
    }
    val dialog = BaseDialogFragment.create<CommonDialog>(
        CommonDialog.DialogBean(
            title = "\"星途\"需要定位权限",
            content = "开启后，星途可以通过定位您的详细地址，方便您填写收寄地址信息",
            cancel = getString(R.string.noAllow),
            submit = getString(R.string.allow),
            isOneButton = true
        ).toEventMessage()
    ).withSubmitBlock {
        // The permission request starts only after the user taps submit. Its callback then checks
        // the location service again before running block.
        this@withLocationPermission.requestPermissionsForActivity(
            this@withLocationPermission.getString(R.string.permissions_title_location),
            this@withLocationPermission.getString(R.string.permissions_content_location),
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            this@withLocationPermission.locationRequest(block)
        }
    }
    dialog.showInActivity(this)
}

/**
 * 判断fragment有无定位权限
 */
fun Fragment.isLocationGrantedFor() = activity?.let {
    it.isLocationGranted()
} ?: false

fun FragmentActivity.isLocationGranted(): Boolean {
    return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
}

fun FragmentActivity.isLocationPermissionGranted() = isLocationGranted()

fun hasLocationPermission(activity: FragmentActivity) = activity.isLocationGranted()

fun requestLocationPermission(activity: FragmentActivity, block: () -> Unit) = activity.withLocationPermission(block)

/**
 * 定位服务已开启时直接执行block，否则提示用户到设置中开启定位服务
 */
private fun FragmentActivity.locationRequest(block: () -> Unit) {
    if (isLocationEnabled()) {
        block()
    } else {
        BaseDialogFragment.create<CommonDialog>(
            CommonDialog.DialogBean(
                "“定位”服务关闭提示",
                "您需要开启服务权限，才可使用定位地址等功能。请到设置->星途->位置中开启服务",
                "取消", "设置"
            ).toEventMessage()
        ).withSubmitBlock {
            // The added fragment holds block as its callback, so whether and when block runs is
            // left to that fragment.
            val fragment = OpenLocationFragment.newInstance().apply {
                callback = block
            }
            // commitAllowingStateLoss keeps the add from throwing if the activity's state has
            // already been saved.
            this@locationRequest.supportFragmentManager.beginTransaction()
                .add(fragment, "checkLocation").commitAllowingStateLoss()
        }.showInActivity(this)
    }
}
