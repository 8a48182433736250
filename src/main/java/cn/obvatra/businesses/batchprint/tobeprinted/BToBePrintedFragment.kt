/*
 * Shows a date-filtered, paged list of bills waiting to be printed, lets the user select them and
 * sends the selection to a Bluetooth or non-Bluetooth printer through the view model. initView
 * picks the starting date and runs the first search. observeEvents feeds the view model's data,
 * hasMore and success values back into the list adapter and the buttons. The print button is
 * locked while a print with a selection is in progress. It is unlocked by any success emission or
 * by the delayed reload that a ReloadDataEvent schedules.
 */
package cn.obvatra.businesses.batchprint.tobeprinted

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

import com.brivitro.base.ext.getFragmentColor
import com.brivitro.base.ext.onClick
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment

import kotlinx.android.synthetic.main.b_fragment_to_be_printed.*

import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import com.brivitro.bluetooth.ext.mIsAvailable

class BToBePrintedFragment : BaseMVVMFragment<BToBePrintedViewModel>(R.layout.b_fragment_to_be_printed) {

    private val mSearchTimeAdapter by lazy { BSearchTimeAdapter() }
    /**
     * Bound to the looper of the thread that constructs the fragment; the reload posted here is
     * removed in onDestroyView so it cannot run against a destroyed view.
     */
    private val mReloadHandler = Handler()
    private val mReloadRunnable = Runnable { reloadData() }
    private val mBatchPrintingAdapter by lazy {
        BBatchPrintingAdapter().apply {
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            // Auto load-more asks for the next page when the list scrolls to within two items of
            // its end.
            loadMoreModule.preLoadNumber = 2
        }
    }

    override fun initView() {
        super.initView()
        mDateRecyclerView.layoutManager = BSearchTimeAdapter.createLayoutManager(context)
        mDateRecyclerView.addItemDecoration(SearchTimeDecoration())
        mDateRecyclerView.adapter = mSearchTimeAdapter
        mRvToBePrinted.adapter = mBatchPrintingAdapter

        //初始化选择日期
        val eventMessage = eventMessage
        // An incoming event carrying a Long is taken as the time in milliseconds to preselect;
        // otherwise the current time is used.
        val time = if (eventMessage?.event is Long) {
            eventMessage.event as Long
        } else {
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.time = Date()
            calendar.timeInMillis
        }
        // The adapter marks the date and returns the start and end strings of its range, which
        // drive the first search.
        val (startTime, endTime) = mSearchTimeAdapter.selectDate(time)
        mViewModel.search(startTime, endTime)
    }

    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        if (eventMessage.event == ReloadDataEvent) {
            // The delay comes from the event's other value when it is a Long, else 2000 ms; for
            // example, other = 500L reloads after half a second.
            mReloadHandler.postDelayed(mReloadRunnable, eventMessage.other as? Long ?: 2000)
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

        mSelectAll.onClick {
            // Toggle: if every item is selected (e.g. 4 of 4) all are unselected, otherwise (e.g.
            // 2 of 4) all are selected; an empty or null list does nothing.
            val list = mViewModel.data.value ?: listOf()
            if (list.isNotEmpty()) {
                val selectedCount = list.count { it.selected }
                if (list.size == selectedCount) {
                    mBatchPrintingAdapter.unselectAll()
                } else {
                    mBatchPrintingAdapter.selectAll()
                }
            }
        }

        mBatchPrintingAdapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }

        mPrintTipClose.onClick { mPrintTipView.visibility = View.GONE }

        mButtonPrint.onClick {
            val extendParams = ArrayMap<String, String>()
            // Null when there is no data, which makes the stored value the text "null".
            val printNum = mViewModel.data.value?.count { it.selected }
            extendParams["printNum"] = printNum.toString()

            val printer = mViewModel.printer.value
            // Routing: no printer or Bluetooth unavailable shows the no-printer dialog, a
            // Bluetooth printer prints item by item, and any other printer prints by bill code.
            if (printer == null) {
                showNoPrinterDialogForFragment()
            } else if (printer.isBluetooth) {
                //处理为蓝牙打印机
                if (!mIsAvailable) {
                    //未启用蓝牙功能
                    showNoPrinterDialogForFragment()
                } else {
                    // The button is only locked when something is selected, so a click with
                    // nothing selected leaves it clickable.
                    if (mViewModel.data.value?.any { it.selected } == true) {
                        mButtonPrint.isClickable = false
                    }
                    //走蓝牙打印
                    mViewModel.printSelected()
                }
            } else {
                if (mViewModel.data.value?.any { it.selected } == true) {
                    mButtonPrint.isClickable = false
                }
                //走普通打印机打印
                mViewModel.printSelectedBillCodes()
            }
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // The third range value is ignored; only the start and end reach the search.
        mSearchTimeAdapter.setRangeListener { startTime: String?, endTime: String?, _: String ->
            mViewModel.search(startTime, endTime)
        }
        // enablePrintButton ignores the value, so a true or a false emission both unlock the print
        // button.
        mViewModel.success.observe(this, ::enablePrintButton)

        // Recomputes the selection state from the view model's list on every change. With 3 of 5
        // selected, the text reads "已选(3)", the icon is unselected, and the button is enabled and
        // blue. With 0 selected, the text reads "全选" and the button is disabled and gray.
        mBatchPrintingAdapter.selectionCallback = {
            val list = mViewModel.data.value ?: listOf()
            mPrintTipView.visibility = View.GONE
            val selectedCount = list.count { it.selected }
            mSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (list.size == selectedCount) R.mipmap.icon_selected else R.mipmap.icon_unselected
                ),
                null,
                null,
                null
            )
            mSelectAll.text = if (selectedCount == 0) "全选" else "已选($selectedCount)"
            mButtonPrint.isEnabled = selectedCount != 0
            mButtonPrint.setBackgroundColor(if (selectedCount == 0) getFragmentColor(R.color.bg_color_gray_minor) else getFragmentColor(
                R.color.base_blue
            ))
        }

        mViewModel.data.observe(this, ::updateList)

        mViewModel.hasMore.observe(this, ::setLoadMoreEnabled)
    }

    private fun enablePrintButton(success: Boolean) {
        mButtonPrint.isClickable = true
    }

    private fun onLoadMore() {
        mViewModel.loadMore {
            mBatchPrintingAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun updateList(list: List<BillPrintListItem>?) {
        // A null or empty result clears the adapter and swaps the list for the empty view.
        if (list.isNullOrEmpty()) {
            mBatchPrintingAdapter.setNewInstance(mutableListOf())
            mRvToBePrinted.visibility = View.GONE
            mNoToBePrinted.visibility = View.VISIBLE
        } else {
            mBatchPrintingAdapter.setNewInstance(list.toMutableList())
            // Only an explicit false ends paging; a null or true hasMore marks the page complete
            // so more can load.
            if (mViewModel.hasMore.value == false) {
                mBatchPrintingAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mBatchPrintingAdapter.loadMoreModule.loadMoreComplete()
            }
            mRvToBePrinted.visibility = View.VISIBLE
            mNoToBePrinted.visibility = View.GONE
        }
    }

    private fun setLoadMoreEnabled(enabled: Boolean) {
        mBatchPrintingAdapter.loadMoreModule.isEnableLoadMore = enabled
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }

    private fun reloadData() {
        // The button is unlocked before reloading because a finished print may not emit success.
        mButtonPrint.isClickable = true
        mViewModel.loadData()
    }

    override fun onDestroyView() {
        // The pending reload is cancelled before the view goes away.
        mReloadHandler.removeCallbacks(mReloadRunnable)
        super.onDestroyView()
    }

    override fun isEventBusEnabled(): Boolean = true
}
