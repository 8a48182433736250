/*
 * Lists the receiver's waybills that can be complained about and opens the complaint-creation
 * screen for a tapped row. ReceiverWaybillViewModel owns paging: loadData fetches the first page
 * on init, view creation, an empty-view tap and pull-to-refresh, and loadMore runs when the
 * adapter's auto load-more fires. The fragment observes itemsLiveData to swap between the list and
 * a placeholder, and it observes hasMoreLiveData to end or enable load-more.
 */
package cn.obvatra.zhongtong.module.complaint.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillCreateEvent
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintWaybillCreateActivity
import cn.obvatra.zhongtong.module.complaint.ui.adapter.ComplaintWaybillAdapter
import cn.obvatra.zhongtong.module.complaint.viewmodel.ReceiverWaybillViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import kotlinx.android.synthetic.main.fragment_complaint_waybill.*
import org.jetbrains.anko.support.v4.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ReceiverWaybillFragment : BaseMVVMFragment<ReceiverWaybillViewModel>(R.layout.fragment_complaint_waybill) {

    private val adapter: ComplaintWaybillAdapter by lazy {
        // Auto load-more with preLoadNumber 2 asks for the next page before the user reaches the
        // last row.
        ComplaintWaybillAdapter().apply { loadMoreModule.isEnableLoadMore = true;loadMoreModule.isAutoLoadMore = true;loadMoreModule.preLoadNumber = 2 }
    }

    private fun onWaybillListChanged(list: List<ComplaintWaybillData>?) {
        // The check is true for both null and empty lists; the adapter keeps its old rows then,
        // but they stay hidden behind the placeholder.
        if (list?.isEmpty() != false) {
            mRvWaybill.visibility = View.GONE
            mNoComplaint.visibility = View.VISIBLE
        } else {
            // Replaces all adapter data with the emitted list instead of appending to it.
            adapter.setNewInstance(list?.toMutableList())
            // Only an explicit false ends paging; null or true leaves load-more able to fire
            // again.
            when (mViewModel.hasMoreLiveData.value) {
                false -> adapter.loadMoreModule.loadMoreEnd()
                else -> adapter.loadMoreModule.loadMoreComplete()
            }
            mRvWaybill.visibility = View.VISIBLE
            mNoComplaint.visibility = View.GONE
        }
    }

    private fun onLoadMoreEnabledChanged(enabled: Boolean) {
        adapter.loadMoreModule.isEnableLoadMore = enabled
    }

    private fun onWaybillClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter is needed because the adapter parameter shadows the field; the tapped
        // waybill goes out with event code 2.
        startActivity<ComplaintWaybillCreateActivity>("eventMessage" to ComplaintWaybillCreateEvent(this.adapter.data[position], 2).toEventMessage())
    }

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        mViewModel.loadData()
    }

    override fun initView() {
        super.initView()
        mRvWaybill.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.loadData()
    }

    override fun onEmptyClick(emptyView: View) {
        super.onEmptyClick(emptyView)
        mViewModel.loadData()
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        adapter.setOnItemClickListener(::onWaybillClick)
        adapter.loadMoreModule.setOnLoadMoreListener {
            // On failure the footer is marked as failed, so the next load-more attempt can retry
            // the page.
            mViewModel.loadMore(fail = { adapter.loadMoreModule.loadMoreFail() })
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        mViewModel.itemsLiveData.observe(this, Observer(::onWaybillListChanged))
        mViewModel.hasMoreLiveData.observe(this, Observer(::onLoadMoreEnabledChanged))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }
}
