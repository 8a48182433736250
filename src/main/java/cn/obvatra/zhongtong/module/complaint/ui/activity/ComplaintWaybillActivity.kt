/*
 * Lets the user pick a waybill to complain about, from two pages in a ViewPager2: waybills sent
 * and waybills received. The two fragments are created once as fields, handed to the pager by
 * createFragment, and reachable through public getters. TabLayoutMediator links the pager to a tab
 * strip with custom tab views. configureTab sets each tab's starting look, and a selection
 * listener then toggles the indicator and the text colour. The header link opens complaint
 * creation directly, and the customer-service view provider opens a web page.
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.annotation.InheritedClassMarker
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.ui.CustomerServiceViewProvider
import cn.obvatra.zhongtong.module.complaint.ui.fragment.ReceiverWaybillFragment
import cn.obvatra.zhongtong.module.complaint.ui.fragment.SendWaybillFragment
import cn.obvatra.zhongtong.module.complaint.viewmodel.PageViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import org.jetbrains.anko.startActivity
import service.CustomerServiceUrls

@InheritedClassMarker(CustomerServiceViewProvider::class)
class ComplaintWaybillActivity : BaseActivity(R.layout.activity_complaint_waybill) {

    /**
     * createFragment returns these same instances, so the getters give the exact fragments the
     * pager shows.
     */
    private val sendFragment = SendWaybillFragment()

    private val receiverFragment = ReceiverWaybillFragment()

    /**
     * Tab 0 starts with the selected look (visible indicator, blue text), matching the pager's
     * first page; every other tab starts unselected. Later changes are made only by the selection
     * listener.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.view_complaint_waybill)

        if (position == 0) {
            tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.text1)?.text = "我寄出的"
            tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(
                ContextCompat.getColor(
                    this, R.color.blue_bar
                )
            )
        } else {
            tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility =
                View.INVISIBLE
            tab.customView?.findViewById<TextView>(R.id.text1)?.text = "我收到的"
            tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(
                ContextCompat.getColor(
                    this, R.color.gray6
                )
            )
        }
    }

    fun getReceiverFragment(): ReceiverWaybillFragment {
        return receiverFragment
    }

    fun getSendFragment(): SendWaybillFragment {
        return sendFragment
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "选择投诉运单"
        findViewById<ViewPager2>(R.id.mVpWaybill).apply {
            // Fixed at two pages; any position other than 0 maps to the received-waybill fragment.
            adapter = object : FragmentStateAdapter(this@ComplaintWaybillActivity) {
                override fun getItemCount(): Int {
                    return 2
                }

                override fun createFragment(position: Int): BaseMVVMFragment<out PageViewModel<ComplaintWaybillData>> {
                    return when (position) {
                        0 -> getSendFragment()
                        else -> getReceiverFragment()
                    }
                }
            }
        }
        // The adapter must be set before attach, because TabLayoutMediator throws if the pager has
        // no adapter; attach then builds one tab per page through configureTab.
        TabLayoutMediator(
            findViewById(R.id.mTl),
            findViewById(R.id.mVpWaybill)
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }.attach()
        // Swaps the look between the old and new tab on each change, so exactly one tab shows the
        // indicator.
        findViewById<TabLayout>(R.id.mTl).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility =
                    View.VISIBLE
                tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(
                    ContextCompat.getColor(this@ComplaintWaybillActivity, R.color.blue_bar)
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility =
                    View.INVISIBLE
                tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(
                    ContextCompat.getColor(this@ComplaintWaybillActivity, R.color.gray6)
                )
            }

            // Reselecting keeps the current look, so nothing needs to change.
            override fun onTabReselected(tab: TabLayout.Tab) {}

        })
    }

    /**
     * Logs the analytics event, then opens the customer-service web page, and reports the click as
     * handled.
     */
    override fun onClickFromViewProvider(v: View): Boolean {
        AnalyticsHelper.onEvent(this, "online_service_click_from_complaint")
        CommonWebActivity.launch(
            this,
            getString(R.string.tv_customer_text),
            CustomerServiceUrls.buildUrl(),
        )
        return true
    }

    override fun setListener() {
        super.setListener()
        // Unlike the record screen's link, this opens complaint creation directly, without waybill
        // selection.
        findViewById<TextView>(R.id.mComplaint).setOnClick {
            startActivity<ComplaintCreateActivity>()
        }
    }
}
