/*
 * Shows the printer settings screen, with three rows for the connected printer, the selected
 * account's waybill account and the print template. Each row is filled by an observer on a
 * matching view model LiveData. `onResume` calls `loadData` every time, so the values are fetched
 * again whenever the screen returns to the foreground. Tapping a row opens the screen where that
 * value is managed.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity

import android.view.View
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.PrintTemplate
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.model.name
import cn.obvatra.zhongtong.module.printe.model.showName
import cn.obvatra.zhongtong.module.printe.viewmodel.PrinterSettingsViewModel
import cn.obvatra.zhongtong.module.user.ValsaRaActivity
import cn.obvatra.zhongtong.module.user.model.ValsaRaListBean
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.base.ext.setOnDebounceClickListener
import com.brivitro.base.ui.activity.BaseMVVMActivity
import org.jetbrains.anko.startActivity

class PrinterSettingsActivity : BaseMVVMActivity<PrinterSettingsViewModel>(R.layout.activity_printer_settings) {

    /**
     * Observers use the activity as lifecycle owner, so LiveData delivers updates only while the
     * activity is started and removes them when it is destroyed.
     */
    override fun dataBindView() {
        super.dataBindView()
        mViewModel.connectedPrinter
            .observe(this) {
                showPrinter(it)
            }
        mViewModel.selectedAccount
            .observe(this) {
                showFaceAccount(it)
            }
        mViewModel.template
            .observe(this) {
                showPrintTemplate(it)
            }
    }

    private fun PrinterSettingsActivity.showPrinter(it: PrinterData?) {
        var value: String? = it?.showName
        // A Bluetooth printer is not shown while Bluetooth is not available
        if (it?.isBluetooth == true && !BluetoothTask.isAnyConnected()) {
            value = ""
        }
        findViewById<TextView>(R.id.mPrinter).text = value ?: ""
    }

    private fun PrinterSettingsActivity.showFaceAccount(it: ValsaRaListBean?) {
        // A null account or a null `wayBillAccount` clears the row instead of showing stale text.
        findViewById<TextView>(R.id.mFaceAccount).text = it?.wayBillAccount ?: ""
    }

    private fun PrinterSettingsActivity.showPrintTemplate(it: PrintTemplate) {
        // The template is non-null here, so there is no empty-text fallback as in the other rows.
        findViewById<TextView>(R.id.mPrintTemplate).text = it.name
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "打印设置"

    }

    override fun onResume() {
        super.onResume()
        // Changes made in the screens opened from `setListener` show up once the user comes back
        // here.
        mViewModel.loadData()
    }

    override fun setListener() {
        super.setListener()
        // Debounced clicks keep a rapid double tap from opening the same screen twice.
        findViewById<TextView>(R.id.mFaceAccount).setOnDebounceClickListener {
            startActivity<ValsaRaActivity>()
        }

        findViewById<TextView>(R.id.mPrinter).setOnDebounceClickListener {
            startActivity<PrinterManagementActivity>()
        }

        findViewById<TextView>(R.id.mPrintTemplate).setOnDebounceClickListener {
            startActivity<PrintTemplateSettingsActivity>()
        }
    }

}
