/*
 * Shows the details of one historical complaint work order. The order id is read as a String from
 * mEventMessage's event and passed to the view model's loadWorkOrder. The workOrder LiveData
 * observed in dataBindView then feeds showOrderDetails, which reveals the success view and fills
 * its text rows. The fail, network and pull-to-refresh callbacks each repeat that same load, and a
 * click coming from the view provider opens the online customer service page.
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.annotation.InheritedClassMarker

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.module.complaint.model.resp.OldWorkOrder
import cn.obvatra.zhongtong.module.complaint.model.resp.StateValue
import cn.obvatra.zhongtong.module.complaint.ui.CustomerServiceViewProvider
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintOldDetailsViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity

import com.brivitro.base.ui.activity.BaseMVVMActivity

import com.scwang.smart.refresh.layout.api.RefreshLayout

import service.CustomerServiceUrls

/**
 * 历史投诉单详情
 */
@InheritedClassMarker(CustomerServiceViewProvider::class)
class ComplaintOldDetailsActivity : BaseMVVMActivity<ComplaintOldDetailsViewModel>(R.layout.activity_complaint_old_details) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "投诉详情"

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // If the event is missing or is not a String, nothing is requested and the observer never
        // fires; the three retry callbacks below use the same guard.
        val id = mEventMessage?.event as? String
        if (id != null) mViewModel.loadWorkOrder(id)
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.workOrder.observe(this) {
            showOrderDetails(it)
        }
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        CommonWebActivity.launch(this, getString(R.string.tv_customer_text), CustomerServiceUrls.buildUrl())
        AnalyticsHelper.onEvent(this, "online_service_click_from_complaint")
        // Returns true for every click, after launching the web page and recording the analytics
        // event.
        return true
    }

    override fun onFailClick(view: View) {
        super.onFailClick(view)
        val id = mEventMessage?.event as? String
        if (id != null) mViewModel.loadWorkOrder(id)
    }

    override fun onNetClick(view: View) {
        super.onNetClick(view)
        val id = mEventMessage?.event as? String
        if (id != null) mViewModel.loadWorkOrder(id)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        val id = mEventMessage?.event as? String
        if (id != null) mViewModel.loadWorkOrder(id)
    }

    private fun showOrderDetails(order: OldWorkOrder) {
        findViewById<ConstraintLayout>(R.id.mSuccessView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mWaybillCode).text = "运单号：${order.billCode}"
        findViewById<TextView>(R.id.mState).text = "处理状态：${order.mstate}"
        findViewById<TextView>(R.id.mCreateDate).text = "反馈时间：${TimeFormatUtils.formatTime(order.createDate)}"
        // Picks the labels for the two lower rows by state: pending or in-progress orders show the
        // complaint text and type, while processed or finished ones show the type and the staff
        // reply. Any other mstateValue matches no branch and leaves both rows as they were.
        when (order.mstateValue) {
            StateValue.Processing.state, StateValue.ToBeProcessed.state -> {
                findViewById<TextView>(R.id.mCreateRemark).text = "投诉详情：${order.createRemark}"
                findViewById<TextView>(R.id.mComplainTypeName).text = "投诉类型：${order.complainTypeName}"
            }
            StateValue.Processed.state, StateValue.Over.state ->{
                findViewById<TextView>(R.id.mCreateRemark).text = "用户反馈：${order.complainTypeName}"
                findViewById<TextView>(R.id.mComplainTypeName).text = "客服处理：${order.strreply}"
            }
        }
    }
}
