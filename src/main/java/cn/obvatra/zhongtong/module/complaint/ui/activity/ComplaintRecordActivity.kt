/*
 * Shows the user's complaint work orders as a paged list fed by ComplaintRecordViewModel.
 * itemsLiveData replaces the whole adapter list, and hasMoreLiveData switches load-more on or off.
 * A pull-to-refresh, a retry after failure or a network error, and an event message of type 10 all
 * reload from the start. The type 10 event also scrolls the list to the top. Tapping an item opens
 * the old or the new details screen depending on its version. The customer-service view provider
 * opens a web page and logs an analytics event.
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.annotation.InheritedClassMarker
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.complaint.model.ComplaintDetailsEvent
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderList
import cn.obvatra.zhongtong.module.complaint.ui.CustomerServiceViewProvider
import cn.obvatra.zhongtong.module.complaint.ui.adapter.ComplaintRecordAdapter
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintRecordViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.jetbrains.anko.startActivity
import service.CustomerServiceUrls

@InheritedClassMarker(CustomerServiceViewProvider::class)
class ComplaintRecordActivity :
    BaseMVVMActivity<ComplaintRecordViewModel>(R.layout.activity_complaint_record) {

    /**
     * Load-more starts when the user comes within two items of the bottom; the listener is set in
     * setListener.
     */
    val adapter: ComplaintRecordAdapter by lazy {
        ComplaintRecordAdapter().apply {
            loadMoreModule.isEnableLoadMore = true
            // 自动加载更多
            loadMoreModule.isAutoLoadMore = true
            // 距离底部2个item时开始加载更多
            loadMoreModule.preLoadNumber = 2
        }
    }

    /**
     * An empty list hides both the list and the header link, leaving only the empty-state group
     * visible.
     */
    private fun updateComplaintList(list: List<WorkOrderList>) {
        if (list.isEmpty()) {
            findViewById<RecyclerView>(R.id.mRvComplaint).visibility = View.GONE
            findViewById<TextView>(R.id.mComplaint).visibility = View.GONE
            findViewById<Group>(R.id.mNoComplaintView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.mRvComplaint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mComplaint).visibility = View.VISIBLE
            findViewById<Group>(R.id.mNoComplaintView).visibility = View.GONE
            // Each emission replaces the adapter data outright, so loaded pages stay visible only
            // if the emitted list still holds the earlier items.
            adapter.setNewInstance(list.toMutableList())
            // Only an explicit false ends paging; a null value counts as more pages available.
            if (mViewModel.hasMoreLiveData.value == false) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * False turns load-more off entirely, so the bottom trigger stops firing.
     */
    private fun updateLoadMoreEnabled(it: Boolean) {
        adapter.loadMoreModule.isEnableLoadMore = it
    }

    private fun onComplaintItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Version 1 items open the old details screen with only the work order code; any other
        // version gets work order, bill and order codes wrapped in ComplaintDetailsEvent.
        if (this@ComplaintRecordActivity.adapter.data[position].version == 1) {
            startActivity<ComplaintOldDetailsActivity>(
                "eventMessage" to EventBusHelper.toEventMessage(this@ComplaintRecordActivity.adapter.data[position].workOrderCode)
            )
        } else {
            startActivity<ComplaintDetailsActivity>(
                "eventMessage" to EventBusHelper.toEventMessage(
                    ComplaintDetailsEvent(
                        this@ComplaintRecordActivity.adapter.data[position].workOrderCode,
                        this@ComplaintRecordActivity.adapter.data[position].billCode,
                        this@ComplaintRecordActivity.adapter.data[position].orderCode,
                    )
                )
            )
        }
    }

    /**
     * Only failure is handled here; on success, new items arrive through itemsLiveData, where the
     * load-more state is completed or ended.
     */
    private fun loadMoreComplaints() {
        mViewModel.loadMore {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun eventEnabled(): Boolean {
        return true
    }

    override fun dataBindView() {
        super.dataBindView()
        // Observers are tied to this activity's lifecycle; a null list is shown as the empty
        // state.
        mViewModel.itemsLiveData.observe(this) {
            updateComplaintList(it.orEmpty())
        }
        mViewModel.hasMoreLiveData.observe(this) {
            updateLoadMoreEnabled(it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // First load; later reloads come from refresh, retry and events.
        mViewModel.loadData()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "投诉记录"

        // Same lazily built adapter that receives data and the click and load-more listeners.
        findViewById<RecyclerView>(R.id.mRvComplaint).adapter = adapter
    }

    /**
     * Returns true after opening the customer-service web page and logging the click.
     */
    override fun onClickFromViewProvider(v: View): Boolean {
        CommonWebActivity.launch(
            this,
            getString(R.string.tv_customer_text),
            CustomerServiceUrls.buildUrl(),
        )
        AnalyticsHelper.onEvent(this, "online_service_click_from_complaint")
        return true
    }

    override fun onEventMessage(message: EventMessage) {
        super.onEventMessage(message)
        // Type 10 reloads from the first page; the jump to the top happens only for a
        // LinearLayoutManager.
        if (message.type == 10) {
            mViewModel.loadData()
            // 滚动到顶部
            val layoutManager = findViewById<RecyclerView>(R.id.mRvComplaint).layoutManager
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    override fun onFailClick(v: View) {
        super.onFailClick(v)
        mViewModel.loadData()
    }

    override fun onNetClick(v: View) {
        super.onNetClick(v)
        mViewModel.loadData()
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        mViewModel.loadData()
    }

    override fun setListener() {
        super.setListener()

        // The empty-state button and the header link share one action: opening waybill selection.
        val jumpToComplaint: () -> Unit = {
            startActivity<ComplaintWaybillActivity>()
        }
        findViewById<TextView>(R.id.mComplaintButton).setOnClick(jumpToComplaint)
        findViewById<TextView>(R.id.mComplaint).setOnClick(jumpToComplaint)

        adapter.setOnItemClickListener { adapter, view, position ->
            onComplaintItemClick(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreComplaints()
        }
    }

}
