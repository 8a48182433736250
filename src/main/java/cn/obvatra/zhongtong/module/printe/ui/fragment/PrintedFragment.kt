/*
 * Lists already printed orders for a date range picked in a time list, backed by PrintedViewModel.
 * loadData and loadMore feed itemsLiveData and hasMoreLiveData, whose observers set the list
 * contents, the load-more footer and the empty placeholder. failureFlag and printErrorFlag open
 * dialogs. A load is started on init, pull to refresh, retry after a failed load, a tap on the
 * empty view, a range change via setQueryParams, and a ReloadDataEvent from the event bus, such as
 * the one the QR code dialog posts when it closes.
 */
package cn.obvatra.zhongtong.module.printe.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.adapter.SearchTimeAdapter
import cn.obvatra.zhongtong.ext.showNoPrinterDialogForFragment
import cn.obvatra.zhongtong.ext.showNoSheetDialogForFragment
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.ui.adapter.BatchPrintingAdapter
import cn.obvatra.zhongtong.module.printe.viewmodel.PrintedViewModel
import cn.obvatra.zhongtong.module.query.ui.adapter.decoration.SearchTimeDecoration
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * @description：已打印
 */
class PrintedFragment : BaseMVVMFragment<PrintedViewModel>(R.layout.fragment_printed) {

    private val searchTimeAdapter: SearchTimeAdapter by lazy { SearchTimeAdapter() }

    /**
     * With auto load-more and preLoadNumber 2, the next page is requested once the list scrolls to
     * within two items of its end.
     */
    private val batchPrintingAdapter: BatchPrintingAdapter by lazy {
        BatchPrintingAdapter().apply {
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.preLoadNumber = 2
        }
    }

    /**
     * Needed so that onEventMessage receives ReloadDataEvent.
     */
    override fun isEventBusEnabled(): Boolean = true

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        mViewModel.loadData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.mDateRecyclerView).apply {
            layoutManager = SearchTimeAdapter.FACTORY(requireContext())
            addItemDecoration(SearchTimeDecoration())
            adapter = searchTimeAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.mRvPrinted).apply {
            adapter = batchPrintingAdapter
        }

    }

    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        // Example: other = 0L reloads on the next main-loop pass, and a message without a Long
        // other waits 2000 ms.
        if (eventMessage.event == ReloadDataEvent) {
            // the sender may pass the reload delay in milliseconds as "other"
            Handler().postDelayed(
                { mViewModel.loadData() },
                eventMessage.other as? Long ?: 2000L
            )
        }
    }

    override fun onLoadViewFail(v: View) {
        super.onLoadViewFail(v)
        mViewModel.loadData()
    }

    override fun onEmptyClick(v: View) {
        super.onEmptyClick(v)
        mViewModel.loadData()
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        batchPrintingAdapter.loadMoreModule.setOnLoadMoreListener {
            // The callback given to loadMore marks the footer as failed; a finished page comes
            // back through itemsLiveData, whose observer ends or completes the footer.
            mViewModel.loadMore {
                batchPrintingAdapter.loadMoreModule.loadMoreFail()
            }
        }
        // Reprint taps on a row are passed to mViewModel.print with the tapped item.
        batchPrintingAdapter.reprintListener = {
            mViewModel.print(it)
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        searchTimeAdapter.setRangeListener { start, end, _ ->
            mViewModel.setQueryParams(start, end)
        }

        mViewModel.itemsLiveData.observe(this) {
            // On a null or empty list the adapter keeps its old rows, but they are hidden behind
            // the mNoPrinted group.
            if (it == null || it.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.mRvPrinted).visibility = View.GONE
                requireView().findViewById<Group>(R.id.mNoPrinted).visibility = View.VISIBLE
            } else {
                // The whole list is replaced each time, so itemsLiveData must hold every loaded
                // page and not only the newest one.
                batchPrintingAdapter.setNewInstance(it.toMutableList())
                // Only an explicit false ends loading; a null hasMoreLiveData still counts as more
                // to come.
                if (mViewModel.hasMoreLiveData.value == false) {
                    batchPrintingAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    batchPrintingAdapter.loadMoreModule.loadMoreComplete()
                }
                requireView().findViewById<RecyclerView>(R.id.mRvPrinted).visibility =
                    View.VISIBLE
                requireView().findViewById<Group>(R.id.mNoPrinted).visibility = View.GONE
            }
        }

        mViewModel.hasMoreLiveData.observe(this) {
            // Turns load-more off entirely when no further page exists, in addition to the
            // loadMoreEnd footer set above.
            batchPrintingAdapter.loadMoreModule.isEnableLoadMore = it
        }

        mViewModel.failureFlag.observe(this) {
            if (it) {
                showNoPrinterDialogForFragment()
            }
        }

        mViewModel.printErrorFlag.observe(this) {
            if (it) {
                showNoSheetDialogForFragment()
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
