/*
 * Screen for creating a complaint: it gathers a waybill number, contact name and phone, and a
 * reason from an embedded reason fragment, and copies each into ComplaintCreateViewModel. The view
 * model's canSubmit then switches the commit button on or off. A waybill lookup starts when the
 * keyboard hides, when the IME done action fires, or when the field loses focus, and its bill code
 * and status go to the reason fragment. Submitting either shows a dialog that offers manual
 * customer service, or finishes and opens ComplaintCreateSuccessActivity with the new work order's
 * event.
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isBillNumber
import cn.obvatra.zhongtong.common.other.RegexInputFilter
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.complaint.model.ComplaintDetailsEvent
import cn.obvatra.zhongtong.module.complaint.model.CreateReasonBillStatusCode
import cn.obvatra.zhongtong.module.complaint.model.toCreateBillStatusCode
import cn.obvatra.zhongtong.module.complaint.ui.CustomerServiceViewProvider
import cn.obvatra.zhongtong.module.complaint.ui.fragment.ComplaintCreateReasonFragment
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintCreateViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.gyf.immersionbar.ImmersionBar
import com.brivitro.base.ext.createEventMessage
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.utils.common.AppCache
import kotlinx.android.synthetic.main.activity_complaint_create.*
import app.annotation.InheritedClassMarker
import org.jetbrains.anko.startActivity
import service.CustomerServiceUrls

@InheritedClassMarker(CustomerServiceViewProvider::class)
class ComplaintCreateActivity :
    BaseMVVMActivity<ComplaintCreateViewModel>(R.layout.activity_complaint_create) {

    /**
     * Reuses the reason fragment the fragment manager already holds in this container, such as one
     * restored after recreation, and only otherwise builds a new one in the Default bill status.
     */
    private val complaintCreateReasonFragment by lazy {
        (supportFragmentManager.findFragmentById(R.id.mComplaintCreateReasonFragment) as? ComplaintCreateReasonFragment)
            ?: BaseFragment.create<ComplaintCreateReasonFragment>(CreateReasonBillStatusCode.Default.code.toEventMessage()) // 创建初始
    }

    /**
     * Waybill text of the last lookup attempt, which getWaybillDetail compares against to drop
     * repeated triggers for the same input.
     */
    private var lastWaybillCode: String? = null

    override fun dataBindView() {
        super.dataBindView()
        // Each reason emitted by the fragment is copied into the view model.
        complaintCreateReasonFragment.reasonLiveData.observe(this) {
            mViewModel.setReason(it)
        }

        mViewModel.canSubmit.observe(this) {
            updateCommitButton(it)
        }
    }

    private fun updateCommitButton(enable: Boolean) {
        // The two states differ only in clickability and background drawable, and isEnabled is
        // never changed here.
        if (enable) {
            mCommit.isClickable = true
            mCommit.setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22)
        } else {
            mCommit.isClickable = false
            mCommit.setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22_disable)
        }
    }

    override fun initBar() {
        super.initBar()
        // Hiding the keyboard need not move focus off the waybill field, so the focus-change
        // listener alone would miss this case.
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .setOnKeyboardListener { isPopup, _ ->
                // 软键盘收起时，若运单号输入框仍有焦点则查询运单
                if (!isPopup && mWaybillCode.isFocused) {
                    getWaybillDetail()
                }
            }
            .init()
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "投诉建议"

        // Only a freshly created fragment is added, because adding an already attached one throws;
        // commitNow attaches it before this method returns.
        if (!complaintCreateReasonFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mComplaintCreateReasonFragment, complaintCreateReasonFragment)
                .commitNowAllowingStateLoss()
        }

        // The cached phone number is pushed to the view model directly, so it holds a contact
        // number even if the field is never edited.
        mContactPersonPhone.setText(AppCache.getInstance().phoneAll)
        mViewModel.setContactMobile(mContactPersonPhone.text?.toString() ?: "")
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        // Passes the current request's bill code, which is null until a request value exists.
        CommonWebActivity.launch(
            this,
            getString(R.string.tv_customer_text),
            CustomerServiceUrls.getUrl(mViewModel.workOrderReq.value?.billCode)
        )
        AnalyticsHelper.onEvent(
            this,
            "online_service_click_from_complaint"
        )
        return true
    }

    override fun setListener() {
        super.setListener()
        // Taps stop working at once so a pending submission cannot be sent twice; only failure
        // restores clickability, after 500 ms.
        mCommit.setOnClick {
            mCommit.isClickable = false
            // On success the screen closes and the success activity gets an event with the
            // returned work order code plus the bill and order codes read from workOrderReq at
            // that moment.
            mViewModel.submit(
                onFailure = {
                    mCommit.postDelayed({
                        mCommit.isClickable = true
                    }, 500)
                    BaseDialogFragment.create<CommonDialog>(
                        CommonDialog.DialogBean(
                            "温馨提示",
                            "投诉创建失败，请问是否需要人工客服为您服务",
                            "暂不处理",
                            "人工客服"
                        ).toEventMessage()
                    ).withSubmitBlock {
                        // The dialog's submit action opens the manual customer service page
                        // without a bill code.
                        CommonWebActivity.launch(
                            this,
                            "人工客服",
                            CustomerServiceUrls.getUrl()
                        )
                    }.showInActivity(this)
                },
                onSuccess = { workOrderCode ->
                    finish()
                    val billCode = mViewModel.workOrderReq.value?.billCode
                    val orderCode = mViewModel.workOrderReq.value?.orderCode
                    startActivity<ComplaintCreateSuccessActivity>(
                        "eventMessage" to createEventMessage(
                            ComplaintDetailsEvent(
                                workOrderCode,
                                billCode,
                                orderCode
                            )
                        )
                    )
                }
            )
        }

        mContactPersonName.filters =
            arrayOf(RegexInputFilter("[ |\u4e00-\u9fa5|a-zA-Z0-9]+", 14))
        mContactPersonPhone.filters = arrayOf(RegexInputFilter("[0-9]+", 15))

        mContactPersonName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit updates the view model, and null text is sent as an empty string.
                mViewModel.setContactName(s?.toString() ?: "")
            }

        })
        mContactPersonPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mViewModel.setContactMobile(s?.toString() ?: "")
            }

        })
        // Done starts a lookup and consumes the action, while other actions return false so
        // default handling continues.
        mWaybillCode.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    getWaybillDetail()
                    true
                }
                else -> false
            }
        }
        mWaybillCode.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                getWaybillDetail()
            }
        }
        mWaybillCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit discards a confirmed bill code: empty text clears it and other text
                // stores the sentinel, so only the lookup callback in getWaybillDetail can store a
                // real number.
                if (s.toString().isEmpty()) {
                    mViewModel.setBillCode("")
                } else {
                    // 如果中途修改了单号，则设置成为特殊错误code
                    mViewModel.setBillCode("ERROR_BILL_CODE")
                }
            }
        })
    }

    private fun getWaybillDetail() {
        val waybillCode = mWaybillCode.text.toString()
        // Empty input does nothing, with no toast and no fragment reset.
        if (waybillCode.isEmpty()) {
            return
        }

        // 连续失焦两次，避免重复请求
        if (lastWaybillCode != null && lastWaybillCode == waybillCode &&
            (mViewModel.workOrderReq.value?.billCode == waybillCode || !waybillCode.isBillNumber())
        ) {
            // Skips input already tried when the view model holds it as the bill code or it is not
            // a bill number, so losing focus twice on "abc" toasts once; retyping the same valid
            // number leaves the sentinel stored, so it is requested again.
            return
        }
        lastWaybillCode = waybillCode

        if (waybillCode.isBillNumber()) {
            mViewModel.getWaybillDetail(waybillCode) { billCode, status ->
                // 避免在失焦时，修改了单号，从而使之前获取的单号状态异常
                if (mWaybillCode.text.toString() == billCode) {
                    // The reply is applied only while the field still shows the looked-up number,
                    // otherwise the fragment falls back to Default with no bill.
                    mViewModel.setBillCode(billCode)
                    complaintCreateReasonFragment.setOtherAndStatus(billCode, status.toCreateBillStatusCode())
                } else {
                    complaintCreateReasonFragment.setOtherAndStatus(null, CreateReasonBillStatusCode.Default.code)
                }
            }
        } else {
            // A malformed number resets the fragment to Default and shows an error toast.
            complaintCreateReasonFragment.setOtherAndStatus(null, CreateReasonBillStatusCode.Default.code)
            onToast(getString(R.string.toast_error_bill))
        }
    }
}
