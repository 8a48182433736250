/*
 * Shows one waybill's details, with the data taken from the activity's event message, and shows
 * the full sender and receiver phone numbers only after a real-name check. initData casts the
 * event into OrderDetailsResp, builds its display info and starts a real-name query for the cached
 * user phone. The observers registered in dataBindView store the view model's answers in
 * hasRealName and realNameVerified. initView fills the views, hides groups whose data is missing,
 * and ties two LiveData flags to the phone text and eye icons. A tap on an eye icon flips the
 * matching flag only once the stored real-name state allows it.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import app.qrcode.QrCodeUtil
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.query.model.OrderTypeShowInfo
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import com.brivitro.base.ext.ClipboardUtil
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.utils.common.AppCache
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import com.brivitro.utils.common.StringUtils
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.jetbrains.anko.startActivity
import waybill.type.OrderTypeInfoProvider

/**
 * 运单(订单)详情
 */
class OrderDetailActivity : BaseMVVMActivity<RealNameViewModel>(R.layout.activity_order_detail) {
    /**
     * Assigned only in initData when mEventMessage is non-null; otherwise reading it in initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var orderDetails: OrderDetailsResp
    private lateinit var orderTypeShowInfo: OrderTypeShowInfo
    private lateinit var phone: String
    /**
     * Both flags start false, so the phones first appear masked; togglePhoneVisibility is the only
     * code that changes them.
     */
    private val senderPhoneVisible = MutableLiveData(false)
    private val receiverPhoneVisible = MutableLiveData(false)
    /**
     * Mirrors checkRealNameResult; only a true value lets togglePhoneVisibility flip a phone flag.
     */
    private var hasRealName = false
    /**
     * While false, togglePhoneVisibility re-queries instead of toggling; showRealNameDialog resets
     * it to false after opening RealNameActivity so the next tap queries again.
     */
    private var realNameVerified = false

    override fun dataBindView() {
        super.dataBindView()

        // These results arrive asynchronously after checkRealName, so the two flags stay at their
        // defaults until the view model posts.
        mViewModel.checkRealNameResult.observe(this) { checkResult ->

            hasRealName = checkResult.hasRealName
        }

        mViewModel.realNameVerifiedResult.observe(this) { isVerify ->
            // 实名成功
            realNameVerified = isVerify
        }

    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val eventMessage = mEventMessage
        if (eventMessage != null) {
            // Throws ClassCastException if the event carries any other type.
            orderDetails = eventMessage.event as OrderDetailsResp
            orderTypeShowInfo = OrderTypeInfoProvider.createShowInfo(orderDetails, false)
        }

        phone = AppCache.getInstance().phoneAll
        // An empty cached phone skips the query, leaving hasRealName false.
        if (!realNameVerified) {
            if (phone.isNotEmpty()){
                mViewModel.checkRealName(phone)
            }
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.order_details)

        val info = orderTypeShowInfo

        clTopType.setBackgroundResource(info.topAreaBg)
        tvTopOrderType.text = info.orderTypeText
        // The end drawable is set only for a positive resource id; zero or less leaves that slot
        // empty.
        tvTopOrderType.setCompoundDrawablesRelativeWithIntrinsicBounds(
            getDrawable(info.orderTypeIcon),
            null,
            if (info.orderTypeIconEnd > 0) getDrawable(info.orderTypeIconEnd) else null,
            null
        )

        tvSenderName.text = orderDetails.senderName

        // Only the counties are null-guarded; the other address parts are interpolated directly,
        // so a null one prints as "null".
        val senderCounty = orderDetails.senderCounty ?: ""
        val receiverCounty = orderDetails.receiverCounty ?: ""
        tvSenderAddress.text =
            "${orderDetails.senderProvince}${orderDetails.senderCity}${senderCounty}${orderDetails.senderAddress}"


        tvReceiverName.text = orderDetails.receiverName
        tvReceiverAddress.text =
            "${orderDetails.receiverProvince}${orderDetails.receiverCity}${receiverCounty}${orderDetails.receiverAddress}"

        // A string template turns a null code into "null", so this hides the group only when
        // orderCode is an empty string.
        if ("${orderDetails.orderCode}".isEmpty()) {
            orderGroup.visibility = View.GONE
        } else {
            tvOrder.text = "${orderDetails.orderCode}"
            tvOrder.setOnClickListener {
                ClipboardUtil.copy(this, orderDetails.orderCode)
                Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
            }
        }

        // The !! throws if parcelWeight is null; zero or negative shows "--", and 1.5 becomes
        // "1.5" followed by the kg string.
        tvWeight.text =
            if (orderDetails.parcelWeight!! <= 0.0) "--" else "${orderDetails.parcelWeight}${
                getString(R.string.kg)
            }"
        tvGoodType.text = if (orderDetails.category.isNullOrEmpty()) "--" else "${orderDetails.category}"

        if (orderDetails.assignEmp.isNullOrEmpty()) {
            expressmanGroup.visibility = View.GONE
        } else {
            tvExpressman.text = orderDetails.assignEmp
        }

        if (orderDetails.assignEmpMobile.isNullOrEmpty()) {
            expressmanPhoneGroup.visibility = View.GONE
        } else {
            tvExpressmanPhone.text = orderDetails.assignEmpMobile
        }

        if (orderDetails.assignEmpMobile.isNullOrEmpty()) {
            orderTimeGroup.visibility = View.GONE
        } else {
            // A null createdTime leaves the text view with null text.
            tvOrderTime.text = orderDetails.createdTime?.let { TimeFormatUtils.formatDateTime(it) }
        }

        val barcode = orderDetails.waybillCode
        if (barcode.isNullOrEmpty()) {
            barcodeGroup.visibility = View.GONE
        } else {
            tvBarcode.text = StringUtils.formatBankCard(barcode)
            // The same waybillCode drives both the formatted text and the generated barcode
            // bitmap.
            ivBarcode.setImageBitmap(QrCodeUtil.createBarcodeBitmap(this, orderDetails.waybillCode))
        }

        val serviceText = buildVasText()
        // The service group is hidden when there are no value-added entries or when none of their
        // type codes produced a line.
        if (orderDetails.vasResults.isNullOrEmpty() || serviceText.isEmpty()) {
            serviceGroup.visibility = View.GONE
        } else {
            tvService.text = serviceText
        }

        // Each observer runs once when registered with the initial false, giving the masked number
        // and dismiss icon, then again on every toggle.
        senderPhoneVisible.observe(this) { visible ->
            updatePhoneView(
                ivPhoneShow,
                if (visible) R.mipmap.icon_order_detail_show else R.mipmap.icon_order_detail_dismiss,
                tvSenderPhone,
                if (visible) {
                    orderDetails.senderMobile ?: ""
                } else {
                    // When hidden, the number is masked through PhoneMasker, and a null mobile is
                    // passed to it as is.
                    PhoneMasker.maskPhoneNumber(orderDetails.senderMobile)
                }
            )
        }

        receiverPhoneVisible.observe(this) { visible ->
            updatePhoneView(
                ivReceivePhoneShow,
                if (visible) R.mipmap.icon_order_detail_show else R.mipmap.icon_order_detail_dismiss,
                tvReceiverPhone,
                if (visible) {
                    orderDetails.receiverMobile ?: ""
                } else {
                    PhoneMasker.maskPhoneNumber(orderDetails.receiverMobile)
                }
            )
        }

        ivPhoneShow.setOnClickListener { tryTogglePhoneVisibility(senderPhoneVisible) }
        ivReceivePhoneShow.setOnClickListener { tryTogglePhoneVisibility(receiverPhoneVisible) }
    }

    private fun tryTogglePhoneVisibility(data: MutableLiveData<Boolean>) {
        // If either stored number already contains '*', neither phone can be toggled, whichever
        // icon was tapped.
        if ("${orderDetails.senderMobile}".contains("*") || "${orderDetails.receiverMobile}".contains("*")) {
            return
        }
        togglePhoneVisibility(data)
    }



    /**
     * The first tap before verification only sends checkRealName and returns, so the user must tap
     * again after the result arrives. If the phone is empty, no query is sent and the flow goes
     * straight to the checks below. It toggles when hasRealName is true, opens the real-name
     * dialog when verified without a real name, and otherwise shows a toast.
     */
    private fun togglePhoneVisibility(data: MutableLiveData<Boolean>) {
        // 查询实名 查询返回的
        if (!realNameVerified) {
            if (phone.isNotEmpty()){
                mViewModel.checkRealName(phone)
                return
            }
        }
        // 是否实名 可以显示
        if (hasRealName) {
            // The value is never null here, because both flags start with false and only this line
            // writes them.
            data.value = !data.value!!
        } else {
            if (realNameVerified) {
                showRealNameDialog()
            } else {
                Toast.makeText(this, R.string.many_query_error_toast, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updatePhoneView(
        imageView: ImageView,
        iconRes: Int,
        textView: TextView,
        text: String
    ) {
        imageView.setImageResource(iconRes)
        textView.text = text
    }

    private fun showRealNameDialog() {
        // The dialog reads its texts from the "eventMessage" argument, so the bean is wrapped and
        // stored as Serializable under that key.
        val eventMessage = EventBusHelper.toEventMessage(
            CommonDialog.DialogBean(
                title = getString(R.string.order_details_realname_dialog_title),
                content = getString(R.string.order_details_realname_dialog_content),
                cancel = getString(R.string.cancel),
                submit = getString(R.string.order_details_realname_dialog_submit),
                isContentCenter = true
            )
        )
        CommonDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
            withSubmitBlock {
                // RealNameActivity receives the cached phone inside an AddressInfo under the same
                // "eventMessage" key.
                this@OrderDetailActivity.startActivity<RealNameActivity>(
                    "eventMessage" to EventBusHelper.toEventMessage(AddressInfo(phoneNumber = phone))
                )
                realNameVerified = false
            }
        }.showInActivity(this@OrderDetailActivity)

    }

    /**
     * Maps each value-added entry's type code to one line and skips codes it does not know. Types
     * 1, 2 and 18 add the amount in yuan when it is positive; for example, type 1 with amount 12.0
     * gives the to-pay label followed by "(12.0" plus the yuan string and ")". The other known
     * codes add a fixed label.
     */
    private fun buildVasText(): String {
        val strBuilder = StringBuilder()
        orderDetails.vasResults?.forEach {
            when (it.type) {
                1 -> {
                    if (it.amount > 0.0) {
                        strBuilder.append(
                            getResString(R.string.order_detail_to_pay_label) + "(${it.amount}${
                                getResString(R.string.yuan)
                            })\n"
                        )
                    } else {
                        strBuilder.append(getResString(R.string.order_detail_to_pay_label) + "\n")
                    }
                }

                2 -> {
                    if (it.amount > 0.0) {
                        strBuilder.append(
                            getResString(R.string.order_detail_collection_label) + "(${it.amount}${
                                getResString(R.string.yuan)
                            })\n"
                        )
                    } else {
                        strBuilder.append(getResString(R.string.order_detail_collection_label) + "\n")
                    }
                }

                18 -> {
                    if (it.amount > 0.0) {
                        strBuilder.append(
                            getResString(R.string.order_detail_insurance_label) + "(${it.amount}${
                                getResString(R.string.yuan)
                            })\n"
                        )
                    } else {
                        strBuilder.append(getResString(R.string.order_detail_insurance_label) + "\n")
                    }
                }

                6 -> strBuilder.append(getResString(R.string.order_detail_vip_label) + "\n")
                5 -> strBuilder.append(getResString(R.string.order_detail_fresh_label) + "\n")
                10 -> strBuilder.append("签单返回\n")
                16 -> strBuilder.append("隐私面单\n")
                9 -> strBuilder.append("贵重物品\n")
                900 -> strBuilder.append("安全号码\n")
                else -> {}
            }
        }

        // trim drops the final newline; a null or empty list returns "", which hides the service
        // group.
        return strBuilder.toString().trim()
    }
}
