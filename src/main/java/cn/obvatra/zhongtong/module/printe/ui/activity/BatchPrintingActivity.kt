/*
 * Hosts the batch-printing screen: a two-page ViewPager2 whose page 0 is the to-be-printed
 * fragment and page 1 the printed fragment, linked to a TabLayout with custom tab views. Each
 * fragment is built lazily and kept for the life of the activity. The adapter returns those same
 * instances. Only the to-be-printed fragment receives the activity's event message; the printed
 * fragment gets null. If that message carries an `other` value, the pager opens on the printed
 * page. Load-status changes drive mLoadView, and a SUCCESS while BatchPrintingViewModel.reloadData
 * is set broadcasts a ReloadDataEvent.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.ext.getLoadStatusLiveData
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.ui.fragment.PrintedFragment
import cn.obvatra.zhongtong.module.printe.ui.fragment.ToBePrintedFragment
import cn.obvatra.zhongtong.module.printe.viewmodel.BatchPrintingViewModel

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import com.brivitro.loadview.LoadStatus

import kotlinx.android.synthetic.main.activity_batch_printing.*

import org.jetbrains.anko.startActivity

class BatchPrintingActivity :
    BaseActivity(R.layout.activity_batch_printing) {

    /**
     * 已打印
     */
    private val mPrintedFragment: PrintedFragment by lazy {
        // Built by reflection, so the fragment needs a public no-arg constructor; the
        // "eventMessage" argument is put explicitly as null.
        PrintedFragment::class.java.newInstance().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", null) }
        }
    }

    /**
     * 待打印
     */
    private val mToBePrintedFragment: ToBePrintedFragment by lazy {

        ToBePrintedFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                // Because of the lazy delegate, mEventMessage is read on first access, when the
                // adapter first asks for page 0, not at activity construction.
                putSerializable("eventMessage", this@BatchPrintingActivity.mEventMessage)
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()

        // Fires on every status change. The reload event is posted on each SUCCESS emission seen
        // while the flag is true, not just the first.
        getLoadStatusLiveData().observe(this) {
            mLoadView.showStatus(it)

            // 刷新数据
            if (it == LoadStatus.SUCCESS && BatchPrintingViewModel.reloadData) {
                ReloadDataEvent.toEventMessage().postEvent()
            }
        }
    }

    /**
     * 选中
     */
    private fun highlightTab(tab: TabLayout.Tab) {
        // The safe calls make this a no-op for a tab without a custom view or without these child
        // ids.
        tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.isVisible = true
        tab.customView?.findViewById<TextView>(R.id.text1)
            ?.setTextColor(ContextCompat.getColor(this, R.color.blue_bar))
        tab.customView?.findViewById<TextView>(R.id.text1)
            ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
    }

    /**
     * 取消选中
     */
    private fun unhighlightTab(tab: TabLayout.Tab) {
        // isInvisible keeps the indicator's space, unlike GONE, so tab text does not shift between
        // the selected and unselected states.
        tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.isInvisible = true
        tab.customView?.findViewById<TextView>(R.id.text1)
            ?.setTextColor(ContextCompat.getColor(this, R.color.gray6))
        tab.customView?.findViewById<TextView>(R.id.text1)
            ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    override fun initLoadView() {
        super.initLoadView()
        // -1 is MATCH_PARENT, so the undefined-state view fills the frame.
        mLoadView.getUndefinedView()?.layoutParams = FrameLayout.LayoutParams(-1, -1)
    }

    override fun initView() {
        super.initView()

        mTvTitle.text = "批量打印"
        mTvRight.text = "打印设置"
        mTvRight.onClick { startActivity<PrinterSettingsActivity>() }

        mVpPrinting.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            // Position 0 is the to-be-printed page and any other position is the printed page; the
            // tab titles below rely on the same order.
            override fun createFragment(position: Int): BaseMVVMFragment<out BatchPrintingViewModel> =
                if (position == 0) mToBePrintedFragment else mPrintedFragment
        }
        // Runs once per tab at attach. Tab 0 is styled as selected because the pager starts on
        // page 0.
        TabLayoutMediator(mTl, mVpPrinting) { tab, position ->
            tab.setCustomView(R.layout.view_batch_printing_item)
            val textView = tab.customView?.findViewById<TextView>(R.id.text1)
            if (position == 0) {
                textView?.text = "待打印"
                highlightTab(tab)
            } else {
                textView?.text = "已打印"
                unhighlightTab(tab)
            }
        }.attach()
        // Registered before currentItem may change below, so a jump to page 1 restyles both tabs
        // through these callbacks.
        mTl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                highlightTab(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                unhighlightTab(tab)
            }

            // Reselecting the current tab leaves styling as is.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // 携带附加数据时直接显示已打印页
        if (mEventMessage?.other != null) {
            // Page 1 is the printed page.
            mVpPrinting.currentItem = 1
        }
    }
}
