/*
 * Shows the parcels waiting to be printed for a chosen date range, and lets the user select some
 * and either print them or generate a print code. Data flows from ToBePrintedViewModel's LiveData
 * into BatchPrintingAdapter, whose onDataChanged callback redraws the select-all icon, the
 * selected count and the button states. pendingAction records which operation the user started, so
 * that a RealNameSuccessEvent from the event bus can resume it. The print button is locked while a
 * print runs, and printSuccessFlag, the real-name dialog or the delayed reload after
 * ReloadDataEvent unlock it.
 */
package cn.obvatra.zhongtong.module.printe.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.util.ArrayMap
import android.view.View
import androidx.core.content.ContextCompat
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.ui.activity.RealNameListActivity
import cn.obvatra.zhongtong.common.ui.adapter.SearchTimeAdapter
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.ext.showNoPrinterDialogForFragment
import cn.obvatra.zhongtong.ext.showNoSheetDialogForFragment
import cn.obvatra.zhongtong.module.printe.model.BatchPrintingData
import cn.obvatra.zhongtong.module.printe.model.PrintType
import cn.obvatra.zhongtong.module.printe.model.RealNameSuccessEvent
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.ui.adapter.BatchPrintingAdapter
import cn.obvatra.zhongtong.module.printe.ui.dialog.EnterprisePrintQRCodeDialog
import cn.obvatra.zhongtong.module.printe.ui.dialog.PrintingTypeSelectDialog
import cn.obvatra.zhongtong.module.printe.viewmodel.ToBePrintedViewModel
import cn.obvatra.zhongtong.module.query.ui.adapter.decoration.SearchTimeDecoration
import cn.obvatra.zhongtong.task.BluetoothTask
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.brivitro.base.ext.getFragmentColor
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import kotlinx.android.synthetic.main.fragment_to_be_printed.*
import org.jetbrains.anko.startActivity
import com.brivitro.bluetooth.ext.mIsAvailable

/**
 * 说明：待打印
 *
 */
class ToBePrintedFragment :
    BaseMVVMFragment<ToBePrintedViewModel>(R.layout.fragment_to_be_printed) {
    /**
     * Values for pendingAction; ACTION_NONE means a real-name success triggers nothing.
     */
    companion object {
        private const val ACTION_NONE = 0
        private const val ACTION_GENERATE_CODE = 1
        private const val ACTION_PRINT = 2
    }

    /**
     * Written by the code and print buttons and read only when a RealNameSuccessEvent arrives.
     */
    private var pendingAction = ACTION_NONE

    /**
     * Runs the delayed reload after ReloadDataEvent; its queued callbacks are cleared in
     * onDestroyView so they do not touch views that are gone.
     */
    private val mReloadHandler = Handler()

    private val mSearchTimeAdapter: SearchTimeAdapter by lazy { SearchTimeAdapter() }

    /**
     * Automatic load-more starts fetching the next page when 2 items remain before the end of the
     * list.
     */
    private val mBatchPrintingAdapter: BatchPrintingAdapter by lazy {
        BatchPrintingAdapter().apply {
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.preLoadNumber = 2
        }
    }

    override fun initView() {
        super.initView()

        mDateRecyclerView.layoutManager = SearchTimeAdapter.FACTORY(requireContext())
        mDateRecyclerView.addItemDecoration(SearchTimeDecoration())
        mDateRecyclerView.adapter = mSearchTimeAdapter

        mRvToBePrinted.adapter = mBatchPrintingAdapter
        // A Long passed in eventMessage is treated as a timestamp: the date adapter selects the
        // range that holds it and the view model queries that range. Without one, a plain load
        // runs.
        eventMessage?.event?.let { it as? Long }?.let {
            val time = mSearchTimeAdapter.selectTimestamp(it)
            mViewModel.setQueryParams(time.first, time.second)
        } ?: mViewModel.loadData()
    }

    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        if (eventMessage.event == ReloadDataEvent) {
            // The reload waits for the Long in other, or 2000 ms when that is absent. It also
            // makes the print button clickable again.
            mReloadHandler.postDelayed(
                {
                    mViewModel.loadData()
                    mButtonPrint.isClickable = true
                },
                (eventMessage.other as? Long) ?: 2000L
            )
        } else if (eventMessage.event == RealNameSuccessEvent) {
            // Resumes the action that real-name verification interrupted; ACTION_NONE does
            // nothing. This path calls createQRCode, while the code button calls
            // enterprisePrintGetQRCode.
            when (pendingAction) {
                ACTION_GENERATE_CODE -> mViewModel.createQRCode {
                    BaseDialogFragment.create<EnterprisePrintQRCodeDialog>(it.toEventMessage())
                        .showInFragment(this)
                }
                ACTION_PRINT -> mViewModel.printBatch()
            }
        }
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

        // Select-all acts as a toggle and looks only at printable items; if every selectable item
        // is already selected, the selection is cleared.
        mSelectAll.onClick {
            val items = mViewModel.itemsLiveData.value.orEmpty().filter { it.canPrint }
            if (items.isNotEmpty()) {
                val selectedCount = items.count { it.selected }
                if (selectedCount != 0 && items.count { it.canSelect } == selectedCount) {
                    mBatchPrintingAdapter.resetSelection()
                } else {
                    // A selection holds one print type only. If all printable items share a type,
                    // that type is selected. With nothing selected the user picks a type in a
                    // dialog; otherwise the type of the first selected item is extended. Example:
                    // types A, A, B with one B selected selects every B.
                    val type = items.first().type
                    val typeAccordance = items.all { it.type == type }
                    if (typeAccordance) {
                        mBatchPrintingAdapter.selectByPrintType(type)
                    } else {
                        if (selectedCount == 0) {
                            BaseDialogFragment.create<PrintingTypeSelectDialog>(null)
                                .withSubmitBlock {
                                    mBatchPrintingAdapter.selectByPrintType(it as PrintType)
                                }
                                .showInFragment(this)
                        } else {
                            mBatchPrintingAdapter.selectByPrintType(items.first { it.selected }.type)
                        }
                    }
                }
            }
        }

        // A failed page load puts the footer into its failed state through loadMoreFail.
        mBatchPrintingAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.loadMore {
                mBatchPrintingAdapter.loadMoreModule.loadMoreFail()
            }
        }

        mPrintTipClose.onClick { mPrintTipView.visibility = View.GONE }

        mButtonCode.onClick {
            pendingAction = ACTION_GENERATE_CODE
            mViewModel.enterprisePrintGetQRCode {
                BaseDialogFragment.create<EnterprisePrintQRCodeDialog>(it.toEventMessage())
                    .showInFragment(this)
            }
            AnalyticsHelper.onEvent(requireActivity(), "batch_printing_generate_print_code")
        }

        mButtonPrint.onClick {
            val buriedPoint = ArrayMap<String, String>()

            // The analytics event records how many items are selected.
            buriedPoint["printNum"] =
                mViewModel.itemsLiveData.value?.count { it.selected }.toString()
            AnalyticsHelper.onEventWithMap(requireActivity(), "batch_printing_print", buriedPoint)
            // Cleared here so a later real-name success does not replay this print; only the cloud
            // branch below sets ACTION_PRINT.
            pendingAction = ACTION_NONE
            val connectedPrinter = mViewModel.connectedPrinter.value
            if (connectedPrinter == null) {
                showNoPrinterDialogForFragment()
            } else if (connectedPrinter.isBluetooth) {
                // Bluetooth printing also needs mIsAvailable to be true; otherwise the no-printer
                // dialog is shown.
                if (mIsAvailable) {
                    // The button is locked only when at least one item is selected.
                    if (mViewModel.itemsLiveData.value?.any { it.selected } == true) {
                        mButtonPrint.isClickable = false
                    }

                    mViewModel.printSelected()
                } else {
                    showNoPrinterDialogForFragment()
                }
            } else {
                // Cloud printing may be blocked by real-name checks, so it is marked for replay
                // when a RealNameSuccessEvent arrives.
                pendingAction = ACTION_PRINT
                if (mViewModel.itemsLiveData.value?.any { it.selected } == true) {
                    mButtonPrint.isClickable = false
                }
                mViewModel.cloudPrint()
            }
        }
    }

    private fun onLoadMoreEnabledChanged(enabled: Boolean) {
        mBatchPrintingAdapter.loadMoreModule.isEnableLoadMore = enabled
    }

    /**
     * Receives printErrorFlag: true shows the no-sheet dialog and false does nothing.
     */
    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showNoSheetDialogForFragment()
        }
    }

    private fun enablePrintButton(enable: Boolean) {
        // Whatever value printSuccessFlag emits, the print button becomes clickable again.
        mButtonPrint.isClickable = true
    }

    private fun showRealNameDialog(mobiles: List<String>?) {
        mobiles?.let {
            // Builds the phone-number text for the dialog: one number stands alone, two are joined
            // by a comma, and three or more show the first two plus a trailing marker. Example:
            // [a, b, c] gives "a,b" followed by the marker.
            var mobile = mobiles.first()
            if (mobiles.size >= 2) {
                mobile = "$mobile," + mobiles[1]
                if (mobiles.size >= 3) {
                    mobile = "${mobile}等"
                }
            }

            BaseDialogFragment.create<CommonDialog>(
                CommonDialog.DialogBean(
                    title = "您有手机号需要实名",
                    content = "根据邮管局规定，寄快递需要实名认证，您的寄件手机号${mobile}需要实名认证后才可打印",
                    cancel = "取消",
                    submit = "立即实名",
                ).toEventMessage()
            ).withSubmitBlock {
                // On submit, each listed mobile is matched to the first item whose senderMobile
                // equals it. That item's sender fields become a CreateRealNameReq, and the list is
                // passed to RealNameListActivity inside an EventMessage.
                mViewModel.itemsLiveData.value?.let {
                    ArrayList<BatchPrintingData>().apply {
                        mobiles.forEach { mobile ->
                            add(it.first { it.data.senderMobile == mobile })
                        }
                    }.map {
                        with(it.data) {
                            CreateRealNameReq(
                                senderName,
                                senderAddress,
                                null,
                                senderProvince,
                                senderCity,
                                null,
                                null,
                                senderCounty,
                                "",
                                1,
                                senderMobile
                            )
                        }
                    }.let {
                        requireActivity().startActivity<RealNameListActivity>(
                            "eventMessage" to it.toEventMessage()
                        )
                    }
                }
            }.showInFragment(this)
        }
        // Runs whether or not mobiles is null, so the print button unlocks after every noRealName
        // emission.
        mButtonPrint.isClickable = true
    }

    override fun observeEvents() {
        super.observeEvents()

        // Choosing a different date range re-queries the view model.
        mSearchTimeAdapter.setRangeListener { startTime, endTime, _ ->
            mViewModel.setQueryParams(startTime, endTime)
        }

        mViewModel.printSuccessFlag.observe(this) { enablePrintButton(it) }

        mViewModel.noRealName.observe(this, this::showRealNameDialog)

        // Runs on every adapter change. The tip view shows only when the first selected item is
        // StarUnion. The select-all icon is checked when every selectable item is selected. Both
        // buttons are enabled and coloured only while the selection is not empty, and the
        // select-all label switches to a count form.
        mBatchPrintingAdapter.onDataChanged = {
            val items = mViewModel.itemsLiveData.value.orEmpty()
            val isStarUnion = items.firstOrNull { it.selected }?.type == PrintType.StarUnion
            if (isStarUnion) {
                mPrintTipView.visibility = View.VISIBLE
            } else {
                mPrintTipView.visibility = View.GONE
            }

            val selectedCount = items.count { it.selected }
            mSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (selectedCount != 0 && items.count { it.canSelect } == selectedCount)
                        R.mipmap.icon_selected
                    else
                        R.mipmap.icon_unselected
                ), null, null, null
            )
            mSelectAll.text =
                if (selectedCount == 0) "全选" else "已选($selectedCount)"

            mButtonCode.isEnabled = selectedCount != 0
            mButtonPrint.isEnabled = selectedCount != 0

            mButtonCode.setBackgroundColor(
                getFragmentColor(
                    if (selectedCount == 0) R.color.tv_color_tip else R.color.bg_color_blue_minor
                )
            )
            mButtonPrint.setBackgroundColor(
                getFragmentColor(
                    if (selectedCount == 0) R.color.bg_color_gray_minor else R.color.base_blue
                )
            )
        }

        // A null or empty list shows the empty view. Otherwise the adapter's list is replaced, and
        // the footer ends when hasMoreLiveData is false and completes otherwise.
        mViewModel.itemsLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                mBatchPrintingAdapter.setNewInstance(mutableListOf())
                mRvToBePrinted.visibility = View.GONE
                mNoToBePrinted.visibility = View.VISIBLE
            } else {
                mBatchPrintingAdapter.setNewInstance(it.toMutableList())

                if (mViewModel.hasMoreLiveData.value == false) {
                    mBatchPrintingAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    mBatchPrintingAdapter.loadMoreModule.loadMoreComplete()
                }

                mRvToBePrinted.visibility = View.VISIBLE
                mNoToBePrinted.visibility = View.GONE
            }
        }

        // hasMoreLiveData also switches load-more on or off entirely.
        mViewModel.hasMoreLiveData.observe(this, this::onLoadMoreEnabledChanged)

        mViewModel.printErrorFlag.observe(this, this::onLoadingChanged)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.loadData()
    }

    override fun onDestroyView() {
        mReloadHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Needed so onEventMessage receives ReloadDataEvent and RealNameSuccessEvent.
     */
    override fun isEventBusEnabled(): Boolean = true
}
