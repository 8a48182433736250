/*
 * Shows a fixed set of seven cancellation reasons in a two-column grid, keeps the chosen index in
 * the adapter, and on submit passes the chosen reason text to the view model's cancelOrder.
 * initData builds the reason list and forwards any incoming order request to the view model.
 * initView then binds that list, so initData must run first.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.adapter.CancelOrderAdapter
import cn.obvatra.zhongtong.module.query.viewmodel.WaybillDetailsFirstViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.widget.ItemDecoration
import kotlinx.android.synthetic.main.activity_cancel_order.*

/**
 * 包裹取消订单页面
 */
class CancelOrderActivity : BaseMVVMActivity<WaybillDetailsFirstViewModel>(R.layout.activity_cancel_order) {

    // Lateinit, so reading it before initData assigns it throws.
    private lateinit var mReasonList: MutableList<String>

    private val adapter = CancelOrderAdapter()
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        mReasonList = mutableListOf(
            getString(R.string.cancel_order_not_want),
            getString(R.string.cancel_order_same),
            getString(R.string.cancel_order_expensive),
            getString(R.string.cancel_order_no_contact),
            getString(R.string.cancel_order_slow),
            getString(R.string.cancel_order_behave_badly),
            getString(R.string.cancel_order_error_order))

        // When an event message is present, it is cast to OrderBillReq; any other event type
        // throws ClassCastException here.
        mEventMessage?.let {
            mViewModel.submitOrderBill(it.event as OrderBillReq)
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "取消订单"

        rvReason.adapter = adapter
        rvReason.layoutManager = GridLayoutManager(this, 2)
        rvReason.itemAnimator = DefaultItemAnimator()
        rvReason.addItemDecoration(ItemDecoration(height = 15))

        // The adapter receives the same list instance, so its positions match indexes in
        // mReasonList.
        adapter.setNewInstance(mReasonList)

        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            selectReason(baseQuickAdapter, position)
        }

        btnSubmit.setOnClickListener {
            submitCancel()
        }
    }

    /**
     * 选择取消原因
     */
    private fun selectReason(baseQuickAdapter: BaseQuickAdapter<*, *>, position: Int) {
        adapter.selectedPosition = position
        // Refreshes every row so both the previously and the newly selected items redraw.
        baseQuickAdapter.notifyDataSetChanged()
    }

    /**
     * 提交取消原因
     */
    private fun submitCancel() {
        // Sends the reason text, not its index; selectedPosition must be within 0 to 6 or the
        // lookup throws.
        mViewModel.cancelOrder(mReasonList[adapter.selectedPosition])
    }
}
