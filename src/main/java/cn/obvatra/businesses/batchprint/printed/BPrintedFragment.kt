/*
 * Shows printed bills for a chosen date range and lets the user select and reprint them. The date
 * strip's selected range goes to the view model's search, and the view model's data LiveData
 * drives the list, the select-all label and the print button. A print click first checks that a
 * printer is set and, for Bluetooth, connected. It then blocks further clicks and sends the
 * selection to Bluetooth or cloud printing. A success emission or a delayed reload triggered by
 * ReloadDataEvent makes the button clickable again.
 */
package cn.obvatra.businesses.batchprint.printed

import android.os.Bundle
import android.os.Handler
import android.util.ArrayMap
import android.view.View
import androidx.core.content.ContextCompat
import cn.obvatra.businesses.api.bbus.entity.BillPrintListItem
import cn.obvatra.businesses.batchprint.adapter.BBatchPrintingAdapter
import cn.obvatra.businesses.batchprint.adapter.BSearchTimeAdapter
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.ext.showNoPrinterDialogForFragment
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.query.ui.adapter.decoration.SearchTimeDecoration
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.base.ext.color
import com.brivitro.base.ext.onClick
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import kotlinx.android.synthetic.main.b_fragment_printed.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class BPrintedFragment : BaseMVVMFragment<BPrintedViewModel>(R.layout.b_fragment_printed) {

    private val mBatchPrintingAdapter by lazy {
        BBatchPrintingAdapter().apply {
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            // Load-more is requested while two rows still remain below, so paging starts before
            // the user reaches the end.
            loadMoreModule.preLoadNumber = 2
        }
    }
    private val mSearchTimeAdapter by lazy {
        BSearchTimeAdapter()
    }
    /**
     * The reload runnable is posted on this handler from onEventMessage and removed again in
     * onDestroyView.
     */
    private val mReloadHandler = Handler()
    private val mReloadRunnable = Runnable {
        reloadPrintData()
    }

    override fun initView() {
        super.initView()
        mDateRecyclerView.layoutManager = BSearchTimeAdapter.createLayoutManager(context)
        mDateRecyclerView.addItemDecoration(SearchTimeDecoration())
        mDateRecyclerView.adapter = mSearchTimeAdapter
        mRvPrinted.adapter = mBatchPrintingAdapter

        val time = Calendar.getInstance(TimeZone.getDefault())
        time.time = Date()
        // selectDate marks today in the date strip and returns a range whose first and second
        // values are passed to search as start and end.
        val pair = mSearchTimeAdapter.selectDate(time.timeInMillis)
        mViewModel.search(pair.first, pair.second)

    }

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        mViewModel.loadData()
    }

    override fun onEmptyClick(v: View) {
        super.onEmptyClick(v)
        mViewModel.loadData()
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        mSelectAll.onClick {
            // Null or empty data makes the click do nothing. If every item is selected, all are
            // cleared; otherwise all are selected. For example, 3 of 5 selected leads to selecting
            // all, and 5 of 5 leads to clearing all.
            mViewModel.data.value?.takeIf { it.isNotEmpty() }?.let {
                val selectedCount = it.count { item -> item.selected }
                if (it.size == selectedCount) {
                    mBatchPrintingAdapter.unselectAll()
                } else {
                    mBatchPrintingAdapter.selectAll()
                }
            }
        }
        mBatchPrintingAdapter.loadMoreModule.setOnLoadMoreListener {
            // The lambda runs when loading more fails and puts the footer into its failed state.
            mViewModel.loadMore {
                mBatchPrintingAdapter.loadMoreModule.loadMoreFail()
            }
        }
        mButtonPrint.onClick {
            val params = ArrayMap<String, String>()
            val printNum = mViewModel.data.value?.count {
                it.selected
            }
            params["printNum"] = printNum.toString()

            // let returns Unit even when the if does not fire, so the run branch runs only when no
            // printer is set. A Bluetooth printer with no connected device also shows the dialog
            // and stops.
            mViewModel.printer.value?.let {
                if (it.isBluetooth && !BluetoothTask.isAnyConnected()) {
                    showNoPrinterDialogForFragment()
                    return@onClick
                }
            } ?: run {
                showNoPrinterDialogForFragment()
                return@onClick
            }

            // The button is made unclickable only when something is selected. It becomes clickable
            // again through the success observer or reloadPrintData.
            mViewModel.data.value?.any { it.selected }?.let {
                if (it) {
                    mButtonPrint.isClickable = false
                }
            }

            // Bluetooth printing receives the selected item objects, while other printers receive
            // only their bill codes.
            mViewModel.printer.value?.let {
                if (it.isBluetooth) {
                    mViewModel.printSelectedItems()
                } else {
                    mViewModel.printSelectedCodes()
                }
            }
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        mSearchTimeAdapter.setRangeListener { start, end, _ ->
            mViewModel.search(start, end)
        }
        // Any emission, whatever its value, makes the button clickable again.
        mViewModel.success.observe(this) {
            enablePrintButton(it)
        }
        // Recomputes the header from the selected flags in the view model's data. With 4 items and
        // 2 selected, the header shows the unselected icon, the count label, and an enabled blue
        // button. With an empty list, size and count are both 0, so the selected icon shows and
        // the button is disabled.
        mBatchPrintingAdapter.selectionCallback = {
            (mViewModel.data.value ?: emptyList()).let {
                val selectedCount = it.count { item -> item.selected }
                mSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (it.size == selectedCount) {
                            R.mipmap.icon_selected
                        } else {
                            R.mipmap.icon_unselected
                        }
                    ), null, null, null
                )
                mSelectAll.text = if (selectedCount == 0) "全选" else "已选($selectedCount)"
                // Selection controls isEnabled, while printing in progress controls isClickable.
                // The two flags are set independently.
                mButtonPrint.isEnabled = selectedCount != 0
                mButtonPrint.setBackgroundColor(
                    this@BPrintedFragment.color(
                        if (selectedCount == 0) R.color.bg_color_gray_minor else R.color.base_blue
                    )
                )
            }
        }
        mViewModel.data.observe(this) {
            updateListView(it)
        }
        mViewModel.hasMore.observe(this) {
            updateLoadMoreEnabled(it)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }

    override fun onDestroyView() {
        // Pending reloads are removed before the views go away, so reloadPrintData cannot touch a
        // destroyed button.
        mReloadHandler.removeCallbacks(mReloadRunnable)
        super.onDestroyView()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        if (eventMessage.event == ReloadDataEvent) {
            // The delay comes from the event's other field only if it is a Long; otherwise 2000 ms
            // is used. For example, 500L waits 500 ms, but an Int 500 waits 2000 ms.
            mReloadHandler.postDelayed(mReloadRunnable, eventMessage.other as? Long ?: 2000L)
        }
    }

    /**
     * 重新加载打印数据
     */
    private fun reloadPrintData() {
        // Restores the clickability that the print click removed, then fetches fresh data.
        mButtonPrint.isClickable = true
        mViewModel.loadData()
    }

    /**
     * 启用打印按钮
     */
    private fun enablePrintButton(selected: Boolean) {
        mButtonPrint.isClickable = true
    }

    /**
     * 更新列表View
     */
    private fun updateListView(data: List<BillPrintListItem>?) {

        // Null and empty data are treated alike: the adapter is cleared and the no-printed view
        // replaces the list.
        if (data.isNullOrEmpty()) {
            mBatchPrintingAdapter.setNewInstance(mutableListOf())
            mRvPrinted.visibility = View.GONE
            mNoPrinted.visibility = View.VISIBLE
        } else {
            // The copy holds the same item objects as the view model's list, so the selected flags
            // read elsewhere are the ones on the displayed items.
            mBatchPrintingAdapter.setNewInstance(data.toMutableList())

            // Only an explicit false ends paging; true or a not-yet-set null keeps load-more
            // available.
            if (mViewModel.hasMore.value == false) {
                mBatchPrintingAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mBatchPrintingAdapter.loadMoreModule.loadMoreComplete()
            }

            mRvPrinted.visibility = View.VISIBLE
            mNoPrinted.visibility = View.GONE
        }

    }

    /**
     * 更新加载更多功能开启状态
     */
    private fun updateLoadMoreEnabled(enabled: Boolean) {
        // Driven by the hasMore observer, separately from the footer state set in updateListView.
        mBatchPrintingAdapter.loadMoreModule.isEnableLoadMore = enabled
    }

}
