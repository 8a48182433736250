/*
 * Shows the sent-parcel waybills as a paged list backed by SendWaybillViewModel. The first load, a
 * retry after the page fails to load, a tap on the empty view and pull-to-refresh all call
 * loadData. The item list and the has-more flag come back through LiveData watched in
 * observeEvents. The adapter's load-more module asks for the next page as the user scrolls near
 * the end, and tapping a row opens the complaint creation screen for that waybill.
 */
package cn.obvatra.zhongtong.module.complaint.ui.fragment

import android.os.Bundle
import android.view.View
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillCreateEvent
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintWaybillCreateActivity
import cn.obvatra.zhongtong.module.complaint.ui.adapter.ComplaintWaybillAdapter
import cn.obvatra.zhongtong.module.complaint.viewmodel.SendWaybillViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import kotlinx.android.synthetic.main.fragment_complaint_waybill.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.jetbrains.anko.startActivity

/**
 * 寄件快递
 */
class SendWaybillFragment : BaseMVVMFragment<SendWaybillViewModel>(R.layout.fragment_complaint_waybill) {

    /**
     * Created lazily on first use, which is when initView attaches it. Auto load-more with a
     * pre-load count of 2 starts the next page request when the list is within two items of its
     * end.
     */
    private val adapter by lazy {
        ComplaintWaybillAdapter().apply {
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.preLoadNumber = 2
        }
    }

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        mViewModel.loadData()
    }

    override fun initView() {
        super.initView()
        // The list must have this adapter before any items arrive through onWaybillsChanged.
        mRvWaybill.adapter = adapter
    }

    override fun onLoadViewFail(view: View) {
        super.onLoadViewFail(view)
        mViewModel.loadData()
    }

    override fun onEmptyClick(view: View) {
        super.onEmptyClick(view)
        mViewModel.loadData()
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onWaybillClicked(baseQuickAdapter, view, i)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMoreRequested()
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        mViewModel.itemsLiveData.observe(this) {
            onWaybillsChanged(it)
        }
        mViewModel.hasMoreLiveData.observe(this) {
            onLoadMoreEnabledChanged(it)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }

    private fun onWaybillsChanged(list: List<ComplaintWaybillData>?) {
        // A null or empty list hides the recycler view and shows mNoComplaint. In this branch the
        // adapter's existing data is left as it is.
        if (list.isNullOrEmpty()) {
            mRvWaybill.visibility = View.GONE
            mNoComplaint.visibility = View.VISIBLE
        } else {
            adapter.setNewInstance(list.toMutableList())
            // Only an explicit false ends paging. If the flag has not been set yet, its value is
            // null, so the code calls loadMoreComplete and the footer stays ready for another
            // page.
            if (mViewModel.hasMoreLiveData.value == false) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }

            mRvWaybill.visibility = View.VISIBLE
            mNoComplaint.visibility = View.GONE
        }
    }

    private fun onLoadMoreEnabledChanged(enabled: Boolean) {
        // Follows hasMoreLiveData, so load-more is switched off or on whenever the view model
        // reports a change.
        adapter.loadMoreModule.isEnableLoadMore = enabled
    }

    /**
     * The index comes from the adapter's current data, so the list must not change between the tap
     * and this lookup; from 1 marks the sent-parcel tab.
     */
    private fun onWaybillClicked(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        requireActivity().startActivity<ComplaintWaybillCreateActivity>(
            "eventMessage" to ComplaintWaybillCreateEvent(
                complaintWaybillData = adapter.data[i],
                from = 1
            ).toEventMessage()
        )
    }

    private fun onLoadMoreRequested() {
        // Only the failure case is passed in. On failure the footer is marked as failed, and a
        // later load-more request calls loadMore again.
        mViewModel.loadMore(
            fail = {
                adapter.loadMoreModule.loadMoreFail()
            }
        )
    }
}
