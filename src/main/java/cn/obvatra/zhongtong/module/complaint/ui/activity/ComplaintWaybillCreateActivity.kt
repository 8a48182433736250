/*
 * Activity screen for filing a complaint about a waybill or order. It reads the waybill data from
 * the event message that opened it, binds that data into the layout root and prefills the contact
 * name and phone. It embeds a reason-picking fragment whose LiveData pushes the chosen reason into
 * the view model. The view model also holds the bill or order code and the contact fields, and its
 * canSubmit flag drives the commit button. On submit, a failure offers a customer-service web page
 * in a dialog, and a success closes this screen and opens the success screen with the returned
 * work-order code.
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.RegexInputFilter
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.complaint.model.ComplaintDetailsEvent
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillCreateEvent
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.toCreateBillStatusCode
import cn.obvatra.zhongtong.module.complaint.ui.CustomerServiceViewProvider
import cn.obvatra.zhongtong.module.complaint.ui.bindView
import cn.obvatra.zhongtong.module.complaint.ui.fragment.ComplaintCreateReasonFragment
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintCreateViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ktx.immersionBar
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.utils.common.AppCache

import kotlinx.android.synthetic.main.activity_complaint_waybill_create.*

import app.annotation.InheritedClassMarker

import org.jetbrains.anko.startActivity

import service.CustomerServiceUrls

@InheritedClassMarker(CustomerServiceViewProvider::class)
class ComplaintWaybillCreateActivity : BaseMVVMActivity<ComplaintCreateViewModel>(R.layout.activity_complaint_waybill_create) {
    /**
     * Read on first access. The cast is unguarded here, unlike fromLazy, which tolerates a missing
     * or different event.
     */
    private val waybillDataLazy = lazy {
        (mEventMessage?.event as ComplaintWaybillCreateEvent).complaintWaybillData
    }
    /**
     * Falls back to 0 when there is no event or it has another type, which leaves the contact name
     * empty.
     */
    private val fromLazy = lazy {
        (mEventMessage?.event as? ComplaintWaybillCreateEvent)?.from ?: 0
    }


    private val reasonFragmentLazy = lazy{
        // Reuses a fragment already present in the container, such as one restored by the
        // FragmentManager, instead of creating a second one. Otherwise it builds a new fragment
        // whose message carries the converted bill status code, with the waybill code as the extra
        // value.
        return@lazy (supportFragmentManager.findFragmentById(R.id.mComplaintCreateReasonFragment) as? ComplaintCreateReasonFragment)
            ?: BaseFragment.create<ComplaintCreateReasonFragment>(
            waybillData.billStatus.toCreateBillStatusCode().toEventMessage(
                other = waybillData.waybillCode
            )
        )
    }

    private val reasonFragment by reasonFragmentLazy
    private val waybillData: ComplaintWaybillData by waybillDataLazy

    /** 1: prefill the sender's name, 2: prefill the receiver's name */
    private val from by fromLazy

    override fun dataBindView() {
        super.dataBindView()

        (findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup)
            ?.getChildAt(0)?.let {
                // The first child of the content frame is the root of this activity's inflated
                // layout, wrapped in a BaseViewHolder so the waybill fields can be bound to it.
                waybillData.bindView(BaseViewHolder(it))
            }
        // Example: a from value of 2 fills in receiverName, while the default 0 or any other value
        // leaves the field empty.
        mContactPersonName.setText(
            when (from) {
                1 -> waybillData.senderName
                2 -> waybillData.receiverName
                else -> ""
            }
        )

        // The waybill code wins. The order code is used only when the waybill code is null or
        // empty, and a null order code becomes "".
        if (!waybillData.waybillCode.isNullOrEmpty()) {
            mViewModel.setBillCode(waybillData.waybillCode ?: "")
        } else {
            mViewModel.setOrderCode(waybillData.orderCode ?: "")
        }
        mContactPersonPhone.setText(AppCache.getInstance().getPhoneAll())
        reasonFragment.reasonLiveData.observe(this) { reasonData ->
            mViewModel.setReason(reasonData)
            // The contact section stays hidden until a complaint type is chosen, and an empty type
            // hides it again.
            if (reasonData.complaintType.isEmpty()) {
                mContactPerson.visibility = View.GONE
            } else {
                mContactPerson.visibility = View.VISIBLE
            }
        }
        // Pushes the prefilled texts into the view model directly rather than relying on the text
        // watchers to report them.
        mViewModel.setContactName(mContactPersonName.text?.toString() ?: "")
        mViewModel.setContactMobile(mContactPersonPhone.text?.toString() ?: "")
        // Clickability and background switch together, so a disabled button also looks disabled.
        mViewModel.canSubmit.observe(this) {
            if (it) {
                mCommit.isClickable = true
                mCommit.setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22)
            } else {
                mCommit.isClickable = false
                mCommit.setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22_disable)
            }
        }
    }

    override fun initBar() {
        super.initBar()
        immersionBar {
            // Lets the bar library adjust the layout when the soft keyboard opens, so the input
            // fields stay reachable.
            keyboardEnable(true)
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "投诉建议"
        // Skips adding when the fragment was reused from the container. commitNow attaches it
        // synchronously.
        if (!reasonFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mComplaintCreateReasonFragment, reasonFragment)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        // Records the click, then opens customer service with a link built from this waybill's
        // code. Returning true marks the click as handled.
        AnalyticsHelper.onEvent(this, "online_service_click_from_complaint")
        CommonWebActivity.launch(
            this,
            getString(R.string.tv_customer_text),
            CustomerServiceUrls.getUrl(waybillData.waybillCode)
        )
        return true
    }

    override fun setListener() {
        super.setListener()
        mCommit.setOnClick {
            // Blocks repeat taps while the request runs. The first lambda is the failure path: it
            // re-enables the button after 500 ms and offers the generic customer-service page,
            // without a waybill code.
            mCommit.isClickable = false
            mViewModel.submit({
                mCommit.postDelayed({ mCommit.isClickable = true }, 500)
                BaseDialogFragment.create<CommonDialog>(
                    CommonDialog.DialogBean(
                        "温馨提示",
                        "投诉创建失败，请问是否需要人工客服为您服务",
                        "暂不处理",
                        "人工客服"
                    ).toEventMessage()
                ).withSubmitBlock {
                    CommonWebActivity.launch(
                        this@ComplaintWaybillCreateActivity,
                        "人工客服",
                        CustomerServiceUrls.getUrl()
                    )
                }.showInActivity(this@ComplaintWaybillCreateActivity)
            }) { workOrderCode ->
                finish()
                // Success path. The work-order code and both bill codes go to the success screen
                // under the "eventMessage" extra.
                startActivity<ComplaintCreateSuccessActivity>(
                    "eventMessage" to ComplaintDetailsEvent(
                        workOrderCode,
                        waybillData.waybillCode,
                        waybillData.orderCode
                    ).toEventMessage()
                )
            }
        }
        mContactPersonName.filters =
            arrayOf(RegexInputFilter("[ |\u4E00-\u9FA5|a-zA-Z0-9]+", 14))
        // The phone field accepts digits only.
        mContactPersonPhone.filters = arrayOf(RegexInputFilter("[0-9]+", 15))
        // Mirrors every name edit into the view model. The other two callbacks are required by
        // TextWatcher and do nothing.
        mContactPersonName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.setContactName(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mContactPersonPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same mirroring for the phone field, so the view model always holds the current
                // text.
                mViewModel.setContactMobile(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
