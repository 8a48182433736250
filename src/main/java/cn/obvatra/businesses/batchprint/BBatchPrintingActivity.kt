/*
 * Shows batch print jobs as two tabs, to be printed and printed, in a ViewPager2 whose tab headers
 * are built by TabLayoutMediator. The activity observes the view model's current printer to show
 * the connected device, and a shared print-result LiveData to drive the load view's status. After
 * a successful result, and only while auto print is on, it posts a ReloadDataEvent carrying that
 * result. The toolbar action opens printer settings and the device-management link opens printer
 * management. When the launching event message has a non-null other value, the printed tab opens
 * first.
 */
package cn.obvatra.businesses.batchprint

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.obvatra.businesses.api.bbus.entity.BPrintResult
import cn.obvatra.businesses.batchprint.printed.BPrintedFragment
import cn.obvatra.businesses.batchprint.printsetting.BPrinterSettingsActivity
import cn.obvatra.businesses.batchprint.tobeprinted.BToBePrintedFragment
import cn.obvatra.businesses.ext.printResultLiveData
import cn.obvatra.businesses.printer.BPrinterManagementActivity
import cn.obvatra.businesses.printer.BPrinterManagementViewModel
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.model.showName

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.setOnDebounceClickListener
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import com.brivitro.loadview.LoadStatus
import com.brivitro.router.annotation.Router

import kotlinx.android.synthetic.main.b_activity_batch_printing.*

import org.jetbrains.anko.startActivity

/**
 *  批量打印
 */
@Router("https://cn.obvatra.zhongtong/tob/batchprint")
class BBatchPrintingActivity : BaseMVVMActivity<BPrinterManagementViewModel>(R.layout.b_activity_batch_printing) {

    /**
     * Built lazily, so the adapter gets the same instance every time it asks for position 1; its
     * bundle holds a null "eventMessage" entry.
     */
    private val printedFragment by lazy {
        BPrintedFragment().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", null)
            }
        }
    }

    /**
     * Lazy in the same way; the adapter returns it for position 0.
     */
    private val toBePrintedFragment by lazy {
        BToBePrintedFragment().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", null)
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()
        // Each printer change rewrites the connected-device text, including a null printer.
        mViewModel.currentPrinter.observe(this) { printerData ->
            showConnectedDevice(printerData)
        }
        // Observed with this activity as lifecycle owner, so results arrive only while it is
        // active.
        printResultLiveData.observe(this) { result ->
            onPrintResult(result)
        }
    }


    override fun initLoadView() {
        super.initLoadView()

        // The safe call makes this a no-op when the load view has no undefined view.
        mLoadView.getUndefinedView()?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    override fun initView() {
        super.initView()

        mTvTitle.text = "批量打印"
        mTvRight.text = "打印设置"
        mTvRight.setOnDebounceClickListener {
            startActivity<BPrinterSettingsActivity>()
        }

        mVpPrinting.adapter = object : FragmentStateAdapter(this) {
            // Fixed at two pages: position 0 maps to the to-be-printed list and every other
            // position to the printed list.
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): BaseMVVMFragment<out BBatchPrintingViewModel> {
                return if (position == 0) toBePrintedFragment else printedFragment
            }
        }

        // Each tab gets its own custom layout; the first starts highlighted and the second dimmed,
        // matching the pager's initial page 0.
        TabLayoutMediator(mTl, mVpPrinting) { tab, position ->
            tab.setCustomView(R.layout.view_batch_printing_item)
            val name = tab.customView?.findViewById<TextView>(R.id.text1)
            if (position == 0) {
                name?.text = "待打印"
                highlightTab(tab)
            } else {
                name?.text = "已打印"
                dimTab(tab)
            }
        }.attach()

        // Keeps the tab styling in step with later selection changes; reselecting a tab changes
        // nothing.
        mTl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                highlightTab(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                dimTab(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Runs after the mediator is attached, so moving to page 1 also selects the printed tab
        // and the listener above restyles both tabs.
        if (mEventMessage?.other != null) {
            mVpPrinting.setCurrentItem(1)
        }
    }

    /**
     * Selected style: the indicator is shown and the label is blue and bold; views missing from
     * the custom layout are skipped by the safe calls.
     */
    private fun highlightTab(tab: TabLayout.Tab) {
        tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.VISIBLE
        tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.blue_bar
            )
        )
        tab.customView?.findViewById<TextView>(R.id.text1)?.typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * Unselected style: the indicator is hidden but keeps its space, and the label is gray with a
     * normal weight.
     */
    private fun dimTab(tab: TabLayout.Tab) {
        tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.INVISIBLE
        tab.customView?.findViewById<TextView>(R.id.text1)
            ?.setTextColor(ContextCompat.getColor(this, R.color.gray6))
        tab.customView?.findViewById<TextView>(R.id.text1)?.typeface =
            Typeface.defaultFromStyle(Typeface.NORMAL)
    }


    override fun setListener() {
        super.setListener()
        tvDeviceManage.setOnClickListener {
            startActivity<BPrinterManagementActivity>()
        }
    }

    private fun showConnectedDevice(data: PrinterData?) {
        // A null printer shows the no-device message instead of a name.
        if (data != null) {
            tvConnectDevice.text = "当前连接设备:" + data.showName
        } else {
            tvConnectDevice.text = "当前无连接设备"
        }
    }

    /**
     * 打印状态的结果通知
     */
    private fun onPrintResult(result: BPrintResult) {
        // Every status is passed to the load view; only SUCCESS combined with auto print leads to
        // the reload event, with the result as its other value.
        mLoadView.showStatus(result.status)
        if (result.status == LoadStatus.SUCCESS && BBatchPrintingViewModel.isAutoPrint()) {
            ReloadDataEvent.toEventMessage(
                other = result.result
            ).postEvent()
        }
    }

}
