/*
 * Shows one complaint work order and its waybill. The event that opened the screen supplies the
 * work order, bill and order codes, and the view model is asked to load them on start, on retry
 * and on pull-to-refresh. The view model's two LiveData streams drive bindWorkOrder, which lays
 * out the submitted, processing and end steps of the progress timeline, and bindWaybillData, which
 * reveals and fills the waybill card. Click listeners send reminders and evaluations back through
 * the view model and show a busy dialog through its callbacks. The customer-service entry opens a
 * web page built from the waybill code and the user's role on that waybill.
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.annotation.InheritedClassMarker
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.linkifyPhoneNumbers
import cn.obvatra.zhongtong.common.ui.dialog.CloseCommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.module.complaint.model.ComplaintDetailsEvent
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrder
import cn.obvatra.zhongtong.module.complaint.model.resp.getCreateProgress
import cn.obvatra.zhongtong.module.complaint.model.resp.getEndProgress
import cn.obvatra.zhongtong.module.complaint.model.resp.getProcessingProgress
import cn.obvatra.zhongtong.module.complaint.ui.CustomerServiceViewProvider
import cn.obvatra.zhongtong.module.complaint.ui.bindView
import cn.obvatra.zhongtong.module.complaint.ui.dialog.EvaluationBadDialog
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintDetailsViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.activity_complaint_details.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import service.CustomerServiceUrls

/**
 * Relies on the base activity for the mViewModel instance and mEventMessage. If mEventMessage does
 * not carry a ComplaintDetailsEvent, no load is ever requested.
 */
@InheritedClassMarker(CustomerServiceViewProvider::class)
class ComplaintDetailsActivity : BaseMVVMActivity<ComplaintDetailsViewModel>(R.layout.activity_complaint_details) {

    override fun dataBindView() {
        super.dataBindView()
        // Null emissions are skipped, so the views keep whatever the last non-null value put into
        // them.
        mViewModel.workOrderLiveData.observe(this) {
            it?.let { bindWorkOrder(it) }
        }
        mViewModel.waybillLiveData.observe(this) {
            it?.let { bindWaybillData(it) }
        }
    }

    /**
     * A missing event, or an event of another type, leaves the screen without any load request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (mEventMessage?.event as? ComplaintDetailsEvent)?.let {
            mViewModel.loadWorkOrder(it.workOrderCode, it.billCode, it.orderCode)
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "投诉详情"
        // The waybill card stays hidden until bindWaybillData makes it visible.
        mWaybillView.visibility = View.GONE
    }

    /**
     * Opens the online customer service page and records an analytics event. If the block throws,
     * the exception is printed and skipped; this includes the non-null assertions throwing when
     * waybill data has not arrived yet. The click is reported as handled in every case.
     */
    override fun onClickFromViewProvider(view: View): Boolean {
        runCatching {
            val waybillData = mViewModel.waybillLiveData.value
            // Link type: "recipient" unless the user is only the sender or neither party
            var type = "recipient"
            var waybillCode = mViewModel.workOrderLiveData.value?.billCode
            if (!waybillData?.isSender!! && !waybillData?.isReceiver!!) {
                type = ""
            }
            // This check and the one above cannot both be true. A user who is both sender and
            // receiver keeps "recipient".
            if (waybillData?.isSender!! && !waybillData?.isReceiver!!) {
                type = "sender"
            }
            // The waybill code from the waybill data replaces the work order's bill code only when
            // the bill code is empty. When the bill code is non-empty, that value is what
            // reaches buildUrl.
            if (waybillCode.isNullOrEmpty()) {
                waybillCode = mViewModel.waybillLiveData.value?.waybillCode
            }
            CommonWebActivity.launch(
                this@ComplaintDetailsActivity,
                getString(R.string.tv_customer_text),
                CustomerServiceUrls.buildUrl(waybillCode, type)
            )
            AnalyticsHelper.onEvent(this, "online_service_click_from_complaint")
        }.onFailure {
            it.printStackTrace()
        }
        return true
    }

    /**
     * Network-error retry, failure retry and pull-to-refresh below each repeat the initData
     * request with the same three codes.
     */
    override fun onNetClick(view: View) {
        super.onNetClick(view)
        (mEventMessage?.event as? ComplaintDetailsEvent)?.let {
            mViewModel.loadWorkOrder(it.workOrderCode, it.billCode, it.orderCode)
        }
    }

    override fun onFailClick(view: View) {
        super.onFailClick(view)
        (mEventMessage?.event as? ComplaintDetailsEvent)?.let {
            mViewModel.loadWorkOrder(it.workOrderCode, it.billCode, it.orderCode)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        (mEventMessage?.event as? ComplaintDetailsEvent)?.let {
            mViewModel.loadWorkOrder(it.workOrderCode, it.billCode, it.orderCode)
        }
    }

    override fun setListener() {
        super.setListener()
        // Shared by the submitted-step and processing-step reminder buttons, so either button
        // makes the same view model call. The lambda passed to remindWorkOrder shows the busy
        // dialog; the view model decides when it runs.
        val onClickBlock: () -> Unit = {
            mViewModel.remindWorkOrder {
                showServiceBusyDialog()
            }
        }
        mComplaintScheduleProcessingReminders.setOnClick(onClickBlock)
        mComplaintScheduleSubmittedReminders.setOnClick(onClickBlock)
        mIvCopy.setOnClick {
            mViewModel.waybillLiveData.value?.let {

                // Copies the order code when the waybill code is null or empty: waybillCode ""
                // with orderCode "A1" copies "A1". Nothing is copied before waybill data arrives.
                setClipboardText(it.waybillCode.isNullOrEmpty().ifElseValue(it.orderCode, it.waybillCode))
                Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
            }
        }
        // A negative evaluation first asks whether to switch to a human agent. The submit button
        // opens the agent web page, and the cancel button opens EvaluationBadDialog instead.
        mNoEvaluationBad.setOnClick {
            BaseDialogFragment.create<CloseCommonDialog>(
                CommonDialog.DialogBean(
                    "提示",
                    "是否需要转人工服务为您继续处理？",
                    "反馈原因",
                    "转人工"
                ).toEventMessage()
            ).withSubmitBlock {
                CommonWebActivity.launch(this, "人工客服", "https://kf.example/?tenantId=1&channel=WEB_COMPLAINT")
            }.withCancelBlock {
                BaseDialogFragment.create<EvaluationBadDialog>(null).withSubmitBlock {
                    // Only a String result is sent as the bad-evaluation feedback; any other
                    // submitted value is dropped.
                    if (it is String) {
                        mViewModel.returnVisitWorkOrderBad(it) {
                            showServiceBusyDialog()
                        }
                    }
                }.showInActivity(this)
            }.showInActivity(this)
        }
        mNoEvaluationGood.setOnClick {
            // As with the reminder and the bad evaluation, the callback passed here is what shows
            // the busy dialog.
            mViewModel.returnVisitWorkOrderGood {
                showServiceBusyDialog()
            }
        }
    }

    /**
     * One-button notice passed as the callback for reminders and for both evaluation answers.
     */
    private fun showServiceBusyDialog() {
        BaseDialogFragment.create<CommonDialog>(
            CommonDialog.DialogBean("提示", "当前服务繁忙，请稍后重试", "", "我知道了").toEventMessage()
        ).showInActivity(this)
    }
}

/**
 * Walks the timeline in order: submitted, processing, end. Each later step hides the reminder row
 * of the step before it and swaps that step's icon to its gray version. For an order that has
 * reached the end step, no reminder row is left visible.
 */
private fun ComplaintDetailsActivity.bindWorkOrder(bean: WorkOrder) {

    mSuccessView.visibility = View.VISIBLE

    bean.getCreateProgress()?.also {
        mComplaintScheduleSubmitted.visibility = View.VISIBLE
        mComplaintScheduleSubmittedTime.text = TimeFormatUtils.formatTime(it.createTime)
        mComplaintScheduleSubmittedDesc.text = linkifyPhoneNumbers(it.description)
        // LinkMovementMethod lets the phone-number links produced by linkifyPhoneNumbers respond
        // to taps.
        mComplaintScheduleSubmittedDesc.movementMethod = LinkMovementMethod.getInstance()

        // showRemind decides whether the reminder row appears at all. allowRemind then picks the
        // blue call-to-action text or the gray text, and the underline takes the same color as the
        // text.
        if (it.showRemind) {
            mComplaintScheduleSubmittedReminders.visibility = View.VISIBLE
            mComplaintScheduleSubmittedRemindersLine.visibility = View.VISIBLE
            if (it.allowRemind) {
                mComplaintScheduleSubmittedReminders.text = "我要催单"
                ContextCompat.getColor(this, R.color.blue_bar).also { color ->
                    mComplaintScheduleSubmittedReminders.setTextColor(color)
                    mComplaintScheduleSubmittedRemindersLine.setBackgroundColor(color)
                }

            } else {
                mComplaintScheduleSubmittedReminders.text = "已催单"
                ContextCompat.getColor(this, R.color.gray).also { color ->
                    mComplaintScheduleSubmittedReminders.setTextColor(color)
                    mComplaintScheduleSubmittedRemindersLine.setBackgroundColor(color)
                }
            }
        } else {
            mComplaintScheduleSubmittedReminders.visibility = View.GONE
            mComplaintScheduleSubmittedRemindersLine.visibility = View.GONE
        }
    }

    bean.getProcessingProgress()?.also {
        mComplaintScheduleProcessing.visibility = View.VISIBLE
        mComplaintScheduleProcessingTime.text = TimeFormatUtils.formatTime(it.createTime)
        // The site phone sentence is appended only when handleSiteMobile is non-empty. For
        // example, description "D" with mobile "5551" becomes "D", a new line and a sentence
        // naming 5551. The whole text then goes through linkifyPhoneNumbers.
        mComplaintScheduleProcessingDesc.text =
            linkifyPhoneNumbers(
                "${it.description}${
                    (bean.handleSiteMobile.isNullOrEmpty()).ifElseValue("", "\n您也可以拨打${bean.handleSiteMobile}进行咨询。")
                }"
            )
        mComplaintScheduleProcessingDesc.movementMethod = LinkMovementMethod.getInstance()

        mComplaintScheduleSubmittedReminders.visibility = View.GONE
        mComplaintScheduleSubmittedRemindersLine.visibility = View.GONE

        mComplaintScheduleSubmittedIcon.setBackgroundResource(R.mipmap.icon_complaint_schedule_submitted_gray)

        if (it.showRemind) {
            mComplaintScheduleProcessingReminders.visibility = View.VISIBLE
            mComplaintScheduleProcessingRemindersLine.visibility = View.VISIBLE
            if (it.allowRemind) {
                mComplaintScheduleProcessingReminders.text = "我要催单"
                ContextCompat.getColor(this, R.color.blue_bar).also { color ->
                    mComplaintScheduleProcessingReminders.setTextColor(color)
                    mComplaintScheduleProcessingRemindersLine.setBackgroundColor(color)
                }
            } else {
                mComplaintScheduleProcessingReminders.text = "已催单"
                ContextCompat.getColor(this, R.color.gray).also { color ->
                    mComplaintScheduleProcessingReminders.setTextColor(color)
                    mComplaintScheduleProcessingRemindersLine.setBackgroundColor(color)
                }
            }
        } else {
            mComplaintScheduleProcessingReminders.visibility = View.GONE
            mComplaintScheduleProcessingRemindersLine.visibility = View.GONE
        }

    } ?: kotlin.run {
        mComplaintScheduleProcessing.visibility = View.GONE
    }
    // All evaluation views are reset before the end step chooses which ones to show, so each
    // binding starts with none of them visible.
    mEvaluation.visibility = View.GONE
    mEvaluationGood.visibility = View.GONE
    mEvaluationBad.visibility = View.GONE
    mNoEvaluation.visibility = View.GONE


    bean.getEndProgress()?.also {
        mComplaintScheduleEnd.visibility = View.VISIBLE
        mComplaintScheduleEndTime.text = TimeFormatUtils.formatTime(it.createTime)
        mComplaintScheduleEndDesc.text = linkifyPhoneNumbers(it.description)
        mComplaintScheduleEndDesc.movementMethod = LinkMovementMethod.getInstance()
        mComplaintScheduleProcessingReminders.visibility = View.GONE
        mComplaintScheduleProcessingRemindersLine.visibility = View.GONE

        mComplaintScheduleProcessingIcon.setBackgroundResource(R.mipmap.icon_complaint_schedule_processing_gray)
        // While a return visit is still allowed, the evaluation area and the unanswered panel
        // appear. Otherwise returnVisitResult 101 shows the good panel and 102 shows the bad
        // panel. Any other value leaves every evaluation view hidden.
        if (bean.allowReturnVisitResult) {
            mEvaluation.visibility = View.VISIBLE
            mNoEvaluation.visibility = View.VISIBLE
        } else {
            when (bean.returnVisitResult) {
                101 -> {
                    mEvaluation.visibility = View.VISIBLE
                    mEvaluationGood.visibility = View.VISIBLE
                }

                102 -> {
                    mEvaluation.visibility = View.VISIBLE
                    mEvaluationBad.visibility = View.VISIBLE
                }
            }
        }
    } ?: kotlin.run {
        mComplaintScheduleEnd.visibility = View.GONE
    }

    mComplaintReasonLabel.text = "${bean.workOrderTypeName}：${bean.workOrderReasonName}"
    // A null remark leaves an empty description after the label.
    mComplaintReasonDesc.text = "问题描述：${bean.remark.orEmpty()}"
    mContactPersonName.text = bean.contactName
    mContactPersonPhone.text = bean.contactMobile

}

/**
 * Takes the first child of the content frame, which is the activity's root layout view, and wraps
 * it in a BaseViewHolder so bindView can look up waybill views anywhere on the screen. If that
 * view is not found, nothing is bound, though the card has already been made visible.
 */
private fun ComplaintDetailsActivity.bindWaybillData(data: ComplaintWaybillData) {
    mWaybillView.visibility = View.VISIBLE
    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.also {
        data.bindView(BaseViewHolder(it))
    }
}
