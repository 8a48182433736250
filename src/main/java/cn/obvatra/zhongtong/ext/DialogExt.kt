/*
 * Extension functions on activities, fragments and contexts that show prompt and selection dialogs
 * and act on the user's choice. Each dialog wraps its payload with EventBusHelper.toEventMessage,
 * builds the dialog through BaseDialogFragment.create, attaches selection, submit or cancel
 * blocks, and shows it in the activity. The Fragment variants delegate to their host activity. The
 * Bluetooth flow branches on location and adapter state and ends in connectBluetooth, which moves
 * the caller's loadStatus to LOADING. The navigation dialog hands its coordinates to private
 * builders that open Baidu or Amap by URI.
 */
package cn.obvatra.zhongtong.ext

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cn.obvatra.businesses.printer.BPrinterManagementActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isBillNumber
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.dao.ZtoDatabase
import cn.obvatra.zhongtong.module.printe.ui.activity.PrinterManagementActivity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.module.user.ValsaRaActivity
import cn.obvatra.zhongtong.mvp.view.dialog.WaringDialogFragment
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.getClipboardText
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.bluetooth.ext.bluetoothEnable
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.common.AppCache
import com.brivitro.utils.common.StringUtils
import kotlin.concurrent.thread
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * Dialog 扩展函数
 * 封装常用的弹窗逻辑
 */

private const val BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap"
private const val AMAP_PACKAGE = "com.autonavi.minimap"

/**
 * 显示单个手机号拨打弹窗
 */
fun FragmentActivity.showSinglePhoneDialog(phone: String) {
    // Row 0 is the phone number itself, shown in gray as a header, so positions 1 and 2 map to
    // call and copy; tapping row 0 falls through the when and does nothing.
    BaseDialogFragment.create<SelectDialog>(
        EventBusHelper.toEventMessage(
            mutableListOf(
                SelectBean(phone, ContextCompat.getColor(this, R.color.gray)),
                SelectBean("呼叫"),
                SelectBean("复制电话号码")
            )
        )
    ).withSelectBlock { _, position ->
        when (position) {
            1 -> {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call; the catch turns any launch failure, such as no dialer app,
                    // into a toast.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@showSinglePhoneDialog.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@showSinglePhoneDialog, "呼叫失败", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                // Copies the raw number, then confirms with the copy_success string resource.
                setClipboardText(phone)
                Toast.makeText(
                    this@showSinglePhoneDialog,
                    R.string.copy_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }.showInActivity(this)
}

/**
 * 显示多个手机号选择弹窗
 */
fun FragmentActivity.showMultiPhoneDialog(phones: List<String>) {
    // An empty list shows no dialog at all.
    if (phones.isEmpty()) return
    // Duplicates are dropped first, so ["123", "123"] collapses to one entry and takes the
    // single-number dialog with its copy option; otherwise every row is a number and position
    // indexes straight into the data.
    val distinctPhones = phones.distinct()
    if (distinctPhones.size == 1) {
        showSinglePhoneDialog(distinctPhones[0])
    } else {
        BaseDialogFragment.create<SelectDialog>(
            EventBusHelper.toEventMessage(distinctPhones.map { SelectBean(it) })
        ).withSelectBlock { data, position ->
            try {
                // Dials the content of the tapped row; unlike the single-number dialog there is no
                // header row to skip.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${data[position].content}"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "呼叫失败", Toast.LENGTH_SHORT).show()
            }
        }.showInActivity(this)
    }
}

/**
 * 显示手机号拨打弹窗
 */
fun FragmentActivity.showPhoneDialog(vararg phones: String) {
    // Varargs go through the list path, so showPhoneDialog(a, a) is deduplicated to the
    // single-number dialog.
    showMultiPhoneDialog(phones.toList())
}

/**
 * 显示导航选择弹窗
 */
fun FragmentActivity.showNavigationDialog(
    name: String,
    lat: Double?,
    lon: Double?,
    stLat: Double? = null,
    stLon: Double? = null,
    stName: String? = null
) {
    // Row order must match the when below: position 0 is Baidu and 1 is Amap, so reordering the
    // labels means swapping the branches too.
    BaseDialogFragment.create<SelectDialog>(
        EventBusHelper.toEventMessage(listOf("百度地图", "高德地图").map { SelectBean(it) })
    ).withSelectBlock { _, position ->
        when (position) {
            0 -> navigateToBaidu(name, lat, lon, stLat, stLon, stName)
            1 -> navigateToAmap(name, lat, lon, stLat, stLon, stName)
        }
    }.showInActivity(this)
}

/**
 * 显示连接失败重启设备对话框
 */
fun FragmentActivity.showConnectFailedDialog() {
    // No submit or cancel block is attached here, so neither button triggers any action from this
    // code.
    BaseDialogFragment.create<CommonDialog>(
        EventBusHelper.toEventMessage(
            CommonDialog.DialogBean(
                title = "提示",
                content = "设备连接错误，请重启设备后重试",
                cancel = "取消",
                submit = "确认"
            )
        )
    ).showInActivity(this)
}

/**
 * 显示没有打印机对话框
 */
fun Fragment.showNoPrinterDialogForFragment() {
    requireActivity().showNoPrinterDialog()
}

fun FragmentActivity.showNoPrinterDialog() {
    BaseDialogFragment.create<CommonDialog>(
        EventBusHelper.toEventMessage(
            CommonDialog.DialogBean(
                title = "提示",
                content = "当前未连接打印设备，无法进行打单，请连接打印设备",
                cancel = "取消",
                submit = "连接打印机"
            )
        )
    ).withSubmitBlock {
        // Picks the printer screen by the isBLogined flag: PrinterManagementActivity when it is
        // false, BPrinterManagementActivity when it is true.
        if (!AppCache.getInstance().isBLogined) {
            startActivity<PrinterManagementActivity>()
        } else {
            startActivity<BPrinterManagementActivity>()
        }
    }.showInActivity(this)
}

/**
 * 显示没有绑定电子面单对话框
 */
fun Fragment.showNoSheetDialogForFragment() {
    requireActivity().showNoSheetDialog()
}

fun FragmentActivity.showNoSheetDialog() {
    BaseDialogFragment.create<CommonDialog>(
        EventBusHelper.toEventMessage(
            CommonDialog.DialogBean(
                title = "提示",
                content = "当前未绑定电子面单账号，无法进行打单，请去绑定",
                cancel = "取消",
                submit = "绑定电子面单"
            )
        )
    ).withSubmitBlock {
        startActivity<ValsaRaActivity>()
    }.showInActivity(this)
}

/**
 * 快速查询运单弹窗
 */
fun FragmentActivity.showQueryBillDialog(): Boolean {
    // Returns true only when a dialog was shown, letting the caller know whether the clipboard
    // produced a prompt.
    val firstClip = getClipboardText()
    if (!StringUtils.isBlank(firstClip) && firstClip.isBillNumber()) {
        // Closes any WaringDialogFragment already open so only one prompt is shown;
        // dismissAllowingStateLoss avoids a throw if the activity state is already saved.
        supportFragmentManager.fragments.firstOrNull { it is WaringDialogFragment }?.let {
            (it as DialogFragment).dismissAllowingStateLoss()
        }
        WaringDialogFragment.newInstance(
            WaringDialogFragment.WaringDialogBean()
                .setTitle("快速查询以下单号?")
                .setContent(firstClip)
                .setTitleSize(17)
        ).setOnAgreeListener {
            // The details intent carries an OrderBillReq built from the clipboard number and an
            // empty second field, under the "eventMessage" extra.
            this.startLoginActivity(
                intentFor<WaybillDetailsFirstActivity>(
                    "eventMessage" to EventBusHelper.toEventMessage(OrderBillReq(firstClip, ""))
                )
            )
            // The history save runs on a new thread to keep the database write off the main
            // thread; nothing waits for it.
            thread {
                ZtoDatabase.instance.searchDao.saveWaybill(firstClip)
            }
            // Clearing the clipboard on both agree and cancel keeps the same number from prompting
            // again the next time this check runs.
            setClipboardText("")
        }.setCancelAction {
            setClipboardText("")
        }.show(this)
        return true
    } else {
        return false
    }
}

/**
 * 判断是否有位置和蓝牙权限
 */
fun FragmentActivity.showNoBluetoothDialog(loadStatus: MutableLiveData<LoadStatus>) {
    // Four cases: location and adapter both on connects at once; location only asks about
    // Bluetooth; adapter only asks about location; neither requests both permissions together.
    if (isLocationEnabled() && BluetoothAdapter.getDefaultAdapter().isEnabled) {
        connectBluetooth(loadStatus)
    } else if (isLocationEnabled()) {
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    title = "\"示例物流\"需要蓝牙权限",
                    content = "开启后，示例物流可以通过连接蓝牙提供更方便的面单打印服务。",
                    cancel = getString(R.string.noAllow),
                    submit = getString(R.string.allow)
                )
            )
        ).withSubmitBlock {
            connectBluetooth(loadStatus)
        }.withCancelBlock {
            // Only this dialog resets loadStatus on cancel, so observers leave any loading state;
            // the location dialog has no cancel block.
            loadStatus.value = LoadStatus.UNDO
        }.showInActivity(this)
    } else if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    title = "\"示例物流\"需要定位权限",
                    content = "开启后，示例物流可以搜索您附近的蓝牙设备信息",
                    cancel = getString(R.string.noAllow),
                    submit = getString(R.string.allow)
                )
            )
        ).withSubmitBlock {
            blueRequestLocation(loadStatus)
        }.showInActivity(this)
    } else {
        // RxPermissions emits true only when every requested permission is granted; on denial
        // nothing runs and loadStatus keeps its value.
        RxPermissions(this).request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH
        ).subscribe { granted ->
            if (granted) {
                connectBluetooth(loadStatus)
            }
        }
    }
}

/**
 * 连接蓝牙
 */
private fun FragmentActivity.connectBluetooth(loadStatus: MutableLiveData<LoadStatus>) {
    // LOADING is set before bluetoothEnable runs, and the analytics event is logged on every call
    // whatever bluetoothEnable does.
    loadStatus.value = LoadStatus.LOADING
    bluetoothEnable()
    AnalyticsHelper.onEvent(this, "bluetooth_printer_connection_failed")
}

/**
 * 请求位置权限用于蓝牙
 */
fun FragmentActivity.blueRequestLocation(loadStatus: MutableLiveData<LoadStatus>) {
    // Same grant handling as the combined request: only a grant leads to connectBluetooth.
    RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe { granted ->
        if (granted) {
            connectBluetooth(loadStatus)
        }
    }
}

// 私有辅助方法

private fun Context.navigateToAmap(name: String, destLat: Double?, destLon: Double?, startLat: Double? = null, startLon: Double? = null, startName: String? = null) {
    try {
        // The start segment is added only when all three start values are non-null, and the
        // destination coordinates only when both are non-null; dname is always sent. Coordinates
        // go through formatDecimal(8), and with startLat 30.1 and startLon null the URI has no
        // start segment at all.
        val uri = Uri.parse(
            "amapuri://route/plan/?sourceApplication=$packageName" +
                    (if (startLat != null && startLon != null && startName != null) {
                        "&slat=${startLat.formatDecimal(8)}&slon=${startLon.formatDecimal(8)}&sname=$startName"
                    } else "") +
                    (if (destLat != null && destLon != null) {
                        "&dlat=${destLat.formatDecimal(8)}&dlon=${destLon.formatDecimal(8)}"
                    } else "") +
                    "&dname=$name" + "&dev=0"
        )
        // The intent is implicit, so any app handling the amapuri scheme may open it; when none
        // does, startActivity throws and the catch shows the install prompt.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(this, "请安装高德地图", Toast.LENGTH_SHORT).show()
    }
}

private fun Context.navigateToBaidu(
    name: String,
    destLat: Double?,
    destLon: Double?,
    startLat: Double? = null,
    startLon: Double? = null,
    startName: String? = null
) {
    try {
        // The origin is added only when all three start values are present. The destination uses
        // latlng plus name when both coordinates exist, otherwise the name alone. The coordinates
        // are declared as gcj02 and src carries this app's package name.
        val uri = Uri.parse(
            "baidumap://map/direction?" +
                    (if (startLat != null && startLon != null && startName != null) {
                        "origin=latlng:${startLat.formatDecimal(8)},${startLon.formatDecimal(8)}|name:$startName"
                    } else "") +
                    (if (destLat != null && destLon != null) {
                        "&destination=latlng:${destLat.formatDecimal(8)},${destLon.formatDecimal(8)}|name:$name"
                    } else "&destination=$name") +
                    "&mode=driving&coord_type=gcj02" + "&src=$packageName"
        )
        val intent = Intent()
        // Pinning the package means only Baidu Maps can receive the intent; if it is not installed
        // the launch throws and the catch shows the install toast.
        intent.setPackage(BAIDU_MAP_PACKAGE)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(this, "请安装百度地图", Toast.LENGTH_SHORT).show()
    }
}
