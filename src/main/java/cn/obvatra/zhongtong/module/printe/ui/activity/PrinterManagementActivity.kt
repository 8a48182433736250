/*
 * Manages printers: a header shows the connected printer and a list shows every other saved
 * printer, with actions to connect, delete, rename, disconnect and add Bluetooth or cloud
 * printers. The view model's `printers` and `connectedPrinter` LiveData drive the list and header
 * through the observers set in `dataBindView`, and user actions mostly write back to those values.
 * `BluetoothTask`'s LiveData drive the loading overlay and, on a `Connected` status, register an
 * unknown Bluetooth printer. Cloud printers come in as a scanned code returned to
 * `onActivityResult`. `initData` and pull-to-refresh both load through `mViewModel.loadData()`.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.CommonEditDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchEntity
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.model.showName
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.ui.adapter.PrinterManagementAdapter
import cn.obvatra.zhongtong.module.printe.viewmodel.PrinterManagementViewModel
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import cn.obvatra.zhongtong.task.BluetoothTask

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.widget.ItemDecoration
import com.brivitro.loadview.LoadStatus

import kotlinx.android.synthetic.main.activity_printer_management.*

import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PrinterManagementActivity : BaseMVVMActivity<PrinterManagementViewModel>(R.layout.activity_printer_management) {

    private val scanRequestCode = 100

    @Suppress("DEPRECATION")

    private fun showPrinter(printerData: PrinterData?){
        // A null printer hides the whole header view; a non-null one picks the Bluetooth or cloud
        // icon and fills in its display name before showing it.
        printerData?.also {
            mPrinterIcon.setImageResource(
                if (it.isBluetooth) {
                    R.mipmap.icon_printer_bluetooth
                } else {
                    R.mipmap.icon_printer_cloud
                }
            )
            mPrinter.text = it.showName
            mPrinterView.visibility = View.VISIBLE
        }?: kotlin.run {
            mPrinterView.visibility = View.GONE
        }
    }

    @Suppress("DEPRECATION")
    val printerAdapter: PrinterManagementAdapter by lazy {
        PrinterManagementAdapter().apply {
            // Only taps on the delete and connection views of a row reach `onPrinterChildClick`.
            addChildClickViewIds(R.id.mDelete,R.id.mConnection)
        }
    }

    private fun updatePrinterList(list: List<PrinterData>){
        // The connected printer is already shown in the header, so it is dropped from the list by
        // equality. For example, with printers [A, B, C] and B connected, the list shows [A, C].
        // The filter uses `connectedPrinter` as it stands when `printers` emits.
        printerAdapter.setNewInstance(list.filter { it != mViewModel.connectedPrinter.value }.toMutableList())
    }

    private fun onPrinterChildClick(adapter:BaseQuickAdapter<*, *>, view:View, position:Int){
        // `position` indexes the adapter's filtered list, not `mViewModel.printers`, so the
        // printer is read from `printerAdapter.data`.
        printerAdapter.data[position].also {
            when(view.id){
                R.id.mConnection -> {
                    // Bluetooth printers connect asynchronously and report back through
                    // connectionStatus; non-Bluetooth printers are switched to at once, dropping
                    // any Bluetooth link first.
                    if (it.isBluetooth) {
                        BluetoothTask.connect(it.printerId)
                    }else{
                        BluetoothTask.disconnectAll()
                        // Setting this value makes the header observer show the chosen printer.
                        mViewModel.connectedPrinter.value = it
                        mViewModel.printers.value?.also { list ->
                            PrinterManagement.getPrinter(list)
                        }
                        Toast.makeText(this@PrinterManagementActivity, "连接成功", Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.mDelete -> {

                    // Nothing is deleted until the user confirms the dialog; the submit block
                    // receives the captured row printer `it`.
                    BaseDialogFragment.create<CommonDialog>(
                        CommonDialog.DialogBean(
                            title = "提示",
                            content = "删除该设备后，下次打印您需要再次添加才可使用",
                        ).toEventMessage()
                    )
                        .withSubmitBlock{ _ ->
                            mViewModel.deletePrinter(it.id)
                            AnalyticsHelper.onEvent(this@PrinterManagementActivity,"printer_management_delete")
                        }.showInActivity(this@PrinterManagementActivity)
                }
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()
        // These observers are tied to the activity's lifecycle, so updates arrive only while it is
        // started.
        mViewModel.connectedPrinter.observe(this) {
            showPrinter(it)
        }
        mViewModel.printers.observe(this) {
            updatePrinterList(it)
        }
        BluetoothTask.connectionStatus.observe(this) {
            onBluetoothStatusChanged(it)
        }
    }

    /**
     * `Connecting` shows the loading overlay, and every status other than `Connecting` clears it.
     * Only `Connected` also checks the known printers.
     */
    private fun onBluetoothStatusChanged(status: BluetoothSearchEntity.Status){
        if (status is BluetoothSearchEntity.Status.Connecting) {
            mLoadView.showStatus(LoadStatus.LOADING)
        } else if (status is BluetoothSearchEntity.Status.Connected) {
            mLoadView.showStatus(LoadStatus.UNDO)
            // A Connected status whose MAC matches no known printer is a newly connected printer,
            // so it is registered and the printers are reloaded; a match that is already current
            // does nothing.
            if (mViewModel.printers.value?.find {
                    it.printerId ==
                    status.mac
                }?.also {
                    if (it != mViewModel.connectedPrinter.value) {
                        Toast.makeText(this@PrinterManagementActivity, "连接成功", Toast.LENGTH_SHORT).show()
                        mViewModel.printers.value?.also { list ->
                            PrinterManagement.getPrinter(list)
                        }
                    }
                } == null) {
                // This also runs when `printers` has no value yet, because the null-safe `find`
                // then yields null.
                mViewModel.printerManageAdd()
            }
        }  else {
            mLoadView.showStatus(LoadStatus.UNDO)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // This is the first load of both LiveData values; `onRefresh` repeats it.
        mViewModel.loadData()
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "打印机管理"
        mTvRight.text = "模板设置"
        mRvPrinters.adapter = printerAdapter
        mRvPrinters.addItemDecoration(
            ItemDecoration(
                this@PrinterManagementActivity.getColorCompat(R.color.divider_color)
            )
        )
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with code 3 from the scan screen started with `scanRequestCode` is
        // accepted. Other results are ignored.
        if (resultCode == 3 && requestCode == scanRequestCode) {
            data?.let {
                // U+FEFF byte-order-mark characters are stripped from the scanned text before it
                // is passed on as the cloud printer code.
                mViewModel.bindCloudPrinter(it.getStringExtra("bill").replace("\uFEFF", ""))
            }
        }
    }

    override fun setListener() {
        super.setListener()
        mUseCloudPrinter.onClick {
            CommonWebActivity.launch(this@PrinterManagementActivity, "", "https://mp.weixin.qq.com/s?__biz=MjM5MTcyMzEyMA==&mid=529511865&idx=1&sn=f7319e95647e2e646300bd324b63da8d&chksm=3cca2ea60bbda7b04af979f7b90127ce6cab2904fafb85cc1996d38a87ba8bbf925f914d4b5a#rd")
        }
        mTvRight.onClick {
            startActivity<PrintTemplateSettingsActivity>()
        }
        addBluetoothPrinter.onClick {
            startActivity<BluetoothSearchActivity>()
            AnalyticsHelper.onEvent(this@PrinterManagementActivity,"printer_management_search_for_bluetooth_printers")
        }
        addCloudPrinter.onClick {
            // The ".*" pattern lets the scanner accept any scanned text.
            startActivityForResult<ScanSearchActivity>(scanRequestCode,"regex" to ".*")
            AnalyticsHelper.onEvent(this@PrinterManagementActivity,"printer_management_add_a_cloud_printer")
        }
        // No printer is passed with the alias, so which printer gets the name is decided inside
        // `setCustomName`.
        mPrinter.onClick {
            BaseDialogFragment.create<CommonEditDialog>(
                CommonEditDialog.DialogBean(
                    title = "设置打印机别名",
                    content = "",
                    editHint = "给它起个好记的名字吧~",
                    cancel = "取消",
                    submit = "保存",
                    nullToast = "别名不能为空"
                ).toEventMessage()
            )
                .withSubmitBlock {
                    (it as? String)?.also {
                        mViewModel.setCustomName(it)
                        AnalyticsHelper.onEvent(this@PrinterManagementActivity,"printer_management_set_printer_alias_save")
                    }
                }.showInActivity(this)
        }
        mDisconnect.onClick {
            // Bluetooth links are dropped first. Clearing `connectedPrinter` then hides the header
            // through its observer.
            BluetoothTask.disconnectAll()
            mViewModel.connectedPrinter.value = null
            mViewModel.printers.value?.also { list ->
                PrinterManagement.getPrinter(list)
            }
        }
        printerAdapter.setOnItemChildClickListener { adapter, view, position ->
            onPrinterChildClick(adapter, view, position)
        }
        // Both this status and `connectionStatus` drive the same `mLoadView`, so whichever emits
        // last decides what the overlay shows.
        BluetoothTask.loadStatus.observe(this
        ) {
            onLoadStatusChanged(it)
        }
    }

    private fun onLoadStatusChanged(status: LoadStatus){
        mLoadView.showStatus(status)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }

    override fun onResume() {
        super.onResume()
        // This reuses the cached list instead of reloading it, and does nothing if `printers` has
        // not been loaded yet.
        mViewModel.printers.value?.also { list ->
            PrinterManagement.getPrinter(list)
        }
    }
}
