/*
 * Screen where the user picks one cancellation reason from a fixed list and submits it through the
 * view model. initData builds the reason list from string resources and hands the incoming event's
 * order request to the view model. initView binds that same list to a two-column grid, keeps the
 * tapped position in the adapter and, on submit, sends the matching reason string. Because
 * initView reads the lateinit list, initData must have assigned it before initView runs, or the
 * access throws.
 */
package cn.obvatra.zhongtong.query.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.query.ui.adapter.CancelOrderAdapter
import cn.obvatra.zhongtong.query.viewmodel.WaybillDetailsFirstViewModel
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.widget.ItemDecoration
import kotlinx.android.synthetic.main.activity_cancel_order.*

/**
 * 取消下单
 */
class CancelOrderActivity : BaseMVVMActivity<WaybillDetailsFirstViewModel>(R.layout.activity_cancel_order) {

    private val mCancleOrderAdapter = CancelOrderAdapter()
    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.cancel_order)
        rvReason.adapter = mCancleOrderAdapter
        rvReason.layoutManager = GridLayoutManager(this, 2)
        rvReason.itemAnimator = DefaultItemAnimator()
        rvReason.addItemDecoration(ItemDecoration(space = 15))

        mCancleOrderAdapter.setNewData(mReasonList)
        mCancleOrderAdapter.setOnItemClickListener { adapter, view, position ->
            // 记录选中的取消原因
            mCancleOrderAdapter.selectedPosition = position
            // Rebinds every cell so that both the previously chosen item and the new one reflect
            // the updated selectedPosition.
            adapter.notifyDataSetChanged()
        }
        btnSubmit.setOnClickListener {
            // Sends the reason text rather than its index, looked up in the same list the adapter
            // displays.
            VM().cancelOrder(mReasonList[mCancleOrderAdapter.selectedPosition])
        }
    }

    private lateinit var mReasonList: MutableList<String>
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mReasonList = mutableListOf(
                getString(R.string.cancel_order_not_want),
                getString(R.string.cancel_order_same),
                getString(R.string.cancel_order_expensive),
                getString(R.string.cancel_order_no_contact),
                getString(R.string.cancel_order_slow),
                getString(R.string.cancel_order_behave_badly),
                getString(R.string.cancel_order_error_order))

        // The view model only gets an order request when the screen was opened with an event; its
        // payload must be an OrderBillReq, or the cast throws.
        getEvent().takeIf {
            it != null
        }?.also {
            VM().setOrderBillReq(it.event as OrderBillReq)
        }
    }
}
