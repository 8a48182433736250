/*
 * Runs a printer management screen: the view model's current printer is shown in a header panel,
 * and its other printers in a list. BluetoothTask's load and connection statuses drive the loading
 * view. Bluetooth printers connect asynchronously, and the current printer is only chosen once a
 * Connected status with a matching address arrives; other printers become current at once after
 * every Bluetooth connection is dropped. Cloud printers are added from a code returned by the scan
 * screen. After the current printer changes, and on every resume, the loaded printer list is
 * pushed to BPrinterManagement, skipped while no list has loaded.
 */
package cn.obvatra.businesses.printer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.obvatra.businesses.printer.bluetooth.BBluetoothSearchActivity
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.businesses.printer.template.BPrintTemplateSettingsActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.CommonEditDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchEntity
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.showName
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.ui.adapter.PrinterManagementAdapter
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import cn.obvatra.zhongtong.task.BluetoothTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.setOnDebounceClickListener
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.widget.ItemDecoration
import com.brivitro.loadview.LoadStatus
import com.brivitro.router.annotation.Router
import kotlinx.android.synthetic.main.b_activity_printer_management.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Router(path = "https://cn.obvatra.zhongtong/tob/printmanage")
class BPrinterManagementActivity :
    BaseMVVMActivity<BPrinterManagementViewModel>(R.layout.b_activity_printer_management) {
    /**
     * Passed to the scan screen and compared again in onActivityResult, so the two uses must keep
     * the same value.
     */
    private val requestCode = 100

    /**
     * Built lazily on first use in initView; only mDelete and mConnection are registered, so only
     * clicks on those views reach onPrinterChildClick.
     */
    private val printerAdapter by lazy {
        PrinterManagementAdapter().apply {
            addChildClickViewIds(R.id.mDelete, R.id.mConnection)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The result arrives through the printers LiveData observed in dataBindView, not as a
        // return value.
        mViewModel.loadPrinters()
    }

    override fun dataBindView() {
        super.dataBindView()
        // Setting currentPrinter only updates the header; the list is filtered against it only
        // when printers emits a new list.
        mViewModel.currentPrinter.observe(this) {
            showPrinterInfo(it)
        }
        mViewModel.printers.observe(this) {
            refreshPrinterList(it)
        }
        // BluetoothTask's status is shared outside this screen and is observed here for this
        // activity's lifecycle only.
        BluetoothTask.connectionStatus.observe(this) {
            handleConnectionState(it)
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "打印机管理"
        mTvRight.text = "模板设置"
        rvPrinters.apply {
            adapter = printerAdapter
            addItemDecoration(
                ItemDecoration(
                    color = getColorCompat(
                        R.color.divider_color
                    )
                )
            )
        }
    }

    override fun setListener() {
        super.setListener()
        mUseCloudPrinter.setOnDebounceClickListener {
            CommonWebActivity.launch(
                this,
                "",
                "https://mp.weixin.qq.com/s?__biz=MjM5MTcyMzEyMA==&mid=529511865&idx=1&sn=f7319e95647e2e646300bd324b63da8d&chksm=3cca2ea60bbda7b04af979f7b90127ce6cab2904fafb85cc1996d38a87ba8bbf925f914d4b5a#rd"
            )
        }
        mTvRight.setOnDebounceClickListener {
            startActivity<BPrintTemplateSettingsActivity>()
        }
        addBluetoothPrinter.setOnDebounceClickListener {
            startActivity<BBluetoothSearchActivity>()
        }
        addCloudPrinter.setOnDebounceClickListener {
            // Opens the scan screen for a result under requestCode, passing ".*" as the "regex"
            // extra.
            startActivityForResult<ScanSearchActivity>(requestCode, "regex" to ".*")
        }
        // Tapping the printer name opens the alias dialog; the submit block receives an untyped
        // value, and only a String is passed to renamePrinter.
        mPrinter.setOnDebounceClickListener {
            BaseDialogFragment.create<CommonEditDialog>(
                CommonEditDialog.DialogBean(
                    "设置打印机别名",
                    "",
                    editHint = "给它起个好记的名字吧~",
                    cancel = "取消",
                    submit = "保存",
                    nullToast = "别名不能为空"
                ).toEventMessage()
            ).withSubmitBlock {
                if (it is String) {
                    mViewModel.renamePrinter(it)
                    AnalyticsHelper.onEvent(this, "printer_management_set_printer_alias_save")
                }
            }.showInActivity(this)
        }
        mDisconnect.setOnDebounceClickListener {
            // Drops every Bluetooth connection and clears the current printer, which hides the
            // header through its observer; if no list has loaded yet, the click returns before the
            // push to BPrinterManagement.
            BluetoothTask.disconnectAll()
            mViewModel.currentPrinter.value = null
            BPrinterManagement.updatePrinterList(mViewModel.printers.value ?: return@setOnDebounceClickListener)
        }
        printerAdapter.setOnItemChildClickListener { adapter, view, position ->
            onPrinterChildClick(adapter, view, position)
        }
        BluetoothTask.loadStatus.observe(this) {
            updateLoadStatus(it)
        }
    }

    private fun onPrinterChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position comes from the same adapter, so it is within data.
        val printer = printerAdapter.data[position]
        when (view.id) {
            R.id.mDelete -> {
                deletePrinter(printer)
            }
            R.id.mConnection -> {
                connectPrinter(printer)
            }
        }
    }

    private fun connectPrinter(printer: PrinterData) {
        // A Bluetooth connect only starts here, and the printer becomes current later in
        // handleConnectionState; other printers drop all Bluetooth connections first and become
        // current at once.
        if (printer.isBluetooth) {
            BluetoothTask.connect(printer.printerId)
        } else {
            BluetoothTask.disconnectAll()
            mViewModel.currentPrinter.value = printer
            mViewModel.printers.value?.let { BPrinterManagement.updatePrinterList(it) }
            Toast.makeText(this@BPrinterManagementActivity, "连接成功", Toast.LENGTH_SHORT).show()
        }
    }

    private fun deletePrinter(printer: PrinterData) {
        BaseDialogFragment.create<CommonDialog>(
            CommonDialog.DialogBean(
                "提示",
                "删除该设备后，下次打印您需要再次添加才可使用",
            ).toEventMessage()
        ).withSubmitBlock {
            // Runs only if the user confirms the dialog; deletion is by the printer's id, not its
            // printerId.
            mViewModel.deletePrinter(printer.id)
            AnalyticsHelper.onEvent(this, "printer_management_delete")
        }.showInActivity(this)
    }

    private fun updateLoadStatus(status: LoadStatus) {
        mLoadView.showStatus(status)
    }

    private fun handleConnectionState(it: BluetoothSearchEntity.Status) {
        // Connecting shows the loading state, while Connected and every other status reset the
        // view to UNDO.
        if (it is BluetoothSearchEntity.Status.Connecting) {
            mLoadView.showStatus(LoadStatus.LOADING)
        } else if (it is BluetoothSearchEntity.Status.Connected) {
            mLoadView.showStatus(LoadStatus.UNDO)
            val printer =
                mViewModel.printers.value?.firstOrNull { printer -> printer.printerId == it.mac }
            if (printer == null) {
                mViewModel.addPrinter()
            } else if (printer != mViewModel.currentPrinter.value) {
                mViewModel.currentPrinter.value = printer
                Toast.makeText(this@BPrinterManagementActivity, "连接成功", Toast.LENGTH_SHORT).show()
                // Returns from the whole method when no list is loaded, after the current printer
                // and toast are already set.
                BPrinterManagement.updatePrinterList(mViewModel.printers.value ?: return)
            }
        } else {
            mLoadView.showStatus(LoadStatus.UNDO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 3 for this screen's request, with data present, adds a printer; other
        // results are ignored.
        if (resultCode == 3 && requestCode == this.requestCode && data != null) {
            val qrCode = data.getStringExtra("bill")
            // strip byte order marks left in the scanned code
            mViewModel.addPrinterByQrCode(qrCode.replace("\uFEFF", ""))
        }
    }

    override fun onResume() {
        super.onResume()
        // Pushes the list on every resume; the early return skips this while printers is still
        // null.
        BPrinterManagement.updatePrinterList(mViewModel.printers.value ?: return)
    }

    private fun showPrinterInfo(printer: PrinterData?) {
        if (printer != null) {
            mPrinterIcon.setImageResource(
                printer.isBluetooth.ifElseValue(R.mipmap.icon_printer_bluetooth, R.mipmap.icon_printer_cloud)
            )
            mPrinter.text = printer.showName
            mPrinterView.visibility = View.VISIBLE
        } else {
            mPrinterView.visibility = View.GONE
        }

    }

    // the connected printer is shown on its own, so it is left out of the list
    private fun refreshPrinterList(list: List<PrinterData>) {
        // Filters by equality with the current printer: for a list [A, B, C] with B current, the
        // adapter shows [A, C], as a new mutable copy.
        printerAdapter.setNewInstance(list.filter { it != mViewModel.currentPrinter.value }
            .toMutableList())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Reloads through the same view model call as initData, so the list and header refresh
        // through the same observers.
        mViewModel.loadPrinters()
    }
}
