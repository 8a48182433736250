/*
 * Shows the selected printer and print template as labels on a settings screen, and opens the
 * printer-management or template-settings screen when either label is tapped. Both labels are set
 * by observing LiveData from the view model, so they change whenever those values are updated.
 */
package cn.obvatra.businesses.batchprint.printsetting

import cn.obvatra.businesses.printer.BPrinterManagementActivity
import cn.obvatra.businesses.printer.model.displayName
import cn.obvatra.businesses.printer.template.BPrintTemplateSettingsActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.showName
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.task.BluetoothTask

import com.brivitro.base.ext.onClick
import com.brivitro.base.ui.activity.BaseMVVMActivity

import kotlinx.android.synthetic.main.b_activity_printer_settings.*

import org.jetbrains.anko.startActivity
import com.brivitro.bluetooth.ext.mIsAvailable

class BPrinterSettingsActivity : BaseMVVMActivity<BPrinterSettingsViewModel>(R.layout.b_activity_printer_settings) {
    override fun dataBindView() {
        super.dataBindView()

        // When no printer is selected (null), the trailing elvis sets an empty label.
        mViewModel.printerData.observe(this) { data ->
            // A Bluetooth printer is only shown while Bluetooth is available
            mPrinter.text = data?.let {
                val showName = it.showName
                // mIsAvailable is read only when printerData emits, so a change in Bluetooth
                // availability alone leaves the label as it is until the next emission.
                if (it.isBluetooth && !mIsAvailable) {
                    ""
                } else {
                    showName
                }
            } ?: ""
        }

        mViewModel.printTemplate.observe(this) {
            // The template label is whatever displayName produces for the observed value.
            mPrintTemplate.text = it.displayName()
        }
    }

    override fun initView() {
        super.initView()

        mTvTitle.text = "打印设置"
    }

    override fun setListener() {
        super.setListener()

        // Neither launch passes extras or waits for a result, so the labels change only through
        // the observed LiveData.
        mPrinter.onClick {
            startActivity<BPrinterManagementActivity>()
        }

        mPrintTemplate.onClick {
            startActivity<BPrintTemplateSettingsActivity>()
        }
    }
}
