/*
 * Shows one parcel order's details and gates unmasking the sender and receiver phone numbers
 * behind a real-name check of the phone read from SpUtill. initData takes the order from the event
 * message, reads that phone and starts the check. The observers registered in dataBindView copy
 * the view model's results into two flags. initView fills the layout and shows both numbers
 * masked. A tap on the eye icon goes through onPhoneIconClick and onPhoneClick, which re-queries,
 * toggles masking, offers real-name registration or shows a toast. initData must assign the order
 * before initView reads it.
 */
package cn.obvatra.zhongtong.query.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.mvp.view.order.RealNameActivity
import cn.obvatra.zhongtong.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.query.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.query.viewmodel.RealNameViewModel

import com.brivitro.base.ext.getStringRes
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.utils.barcode.BarcodeUtils
import com.brivitro.utils.common.ClipboardUtils
import com.brivitro.utils.common.SpUtill
import com.brivitro.utils.common.TimeUtils

/**
 * The type argument gives getViewModel() its RealNameViewModel, and the layout id is handed to the
 * base class.
 */
class OrderDetailActivity : BaseMVVMActivity<RealNameViewModel>(R.layout.activity_order_detail) {

    //订单详情 寄件人和收件人手机号是否展示
    private var isShowPhone = false;
    //当前手机号是否在实名接口查询到数据
    private var isHasResult = false;
    //当前手机号是否已经实名信息查询过
    private var isRealName = false;


    /**
     * Assigned in initData only when an event message exists; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOrderDetailsInfo: OrderDetailsResp


    /**
     * Decision order: with no answer yet and a non-empty phone, start a check and stop. With a
     * record, toggle. With an answer but no record, offer registration. Otherwise the phone is
     * empty and no answer exists, so show the toast. Example: an answer with no record gives
     * isRealName true and isHasResult false, which opens the dialog.
     */
    private fun onPhoneClick() {
        if (!isRealName) {
            if (mPhone.isNotEmpty()) {
                getViewModel().checkRealNameByMobile(mPhone)
                return
            }
        }
        if (isHasResult) {
            isShowPhone = !isShowPhone
            changePhone()
        } else if (!isHasResult && isRealName) {
            showRealNameDialog()
        } else {
            Toast.makeText(this, R.string.many_query_error_toast, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Redraws the icon and both numbers from isShowPhone; called after every toggle and once at
     * the end of initView.
     */
    private fun changePhone() {
        if (isShowPhone) {
            findViewById<ImageView>(R.id.ivPhoneShow).setImageResource(R.mipmap.icon_order_detail_show)
            findViewById<TextView>(R.id.tvReceiverPhone).text = mOrderDetailsInfo.receiverMobile
            findViewById<TextView>(R.id.tvSenderPhone).text = mOrderDetailsInfo.senderMobile
        } else {
            findViewById<ImageView>(R.id.ivPhoneShow).setImageResource(R.mipmap.icon_order_detail_dismiss)
            findViewById<TextView>(R.id.tvReceiverPhone).text =
                safeMobile(mOrderDetailsInfo.receiverMobile)
            findViewById<TextView>(R.id.tvSenderPhone).text =
                safeMobile(mOrderDetailsInfo.senderMobile)
        }
    }

    /**
     * The trailing true and the four strings are packed into a DialogBean and converted to an
     * event message for CommonDialog.
     */
    private fun showRealNameDialog() {
        val eventMessages = CommonDialog.DialogBean(
            getString(R.string.order_details_realname_dialog_title),
            getString(R.string.order_details_realname_dialog_content),
            getString(R.string.cancel),
            getString(R.string.order_details_realname_dialog_submit),
            true
        ).toEventMessage()

        // Built with the no-arg constructor via reflection and given the message under key
        // "eventMessage". Submit opens RealNameActivity with the phone and resets isRealName, so
        // the next tap calls checkRealNameByMobile again instead of reusing the old answer.
        CommonDialog::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessages)
            }
        }.setSubmitListener {
            // 跳转实名认证
            this@OrderDetailActivity.startActivity(Intent(this@OrderDetailActivity, RealNameActivity::class.java).apply {
                putExtra("phone", mPhone)
            })
            //再次去查询接口
            isRealName = false
        }.show(this@OrderDetailActivity)
    }

    /**
     * If either number already contains an asterisk, there is nothing to reveal, so the tap is
     * ignored before any check runs.
     */
    private fun onPhoneIconClick() {
        if (mOrderDetailsInfo.senderMobile.contains("*")) {
            return
        } else if (mOrderDetailsInfo.receiverMobile.contains("*")) {
            return
        }
        onPhoneClick()
    }

    /**
     * The observers only set flags and redraw nothing. A tap arriving before the answer still sees
     * isRealName false and triggers another check.
     */
    override fun dataBindView() {
        super.dataBindView()
        getViewModel().realName.observe(this, Observer {
            isHasResult = it.isHasRealName
        })
        getViewModel().hasResult.observe(this, Observer {
            isRealName = it
        })

    }

    /**
     * Every view is filled from mOrderDetailsInfo; sections whose data is missing are hidden
     * instead of left blank.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.order_details)

        findViewById<TextView>(R.id.tvStartCity).text = mOrderDetailsInfo.senderCity
        findViewById<TextView>(R.id.tvEndCity).text = mOrderDetailsInfo.receiverCity

        findViewById<TextView>(R.id.tvSenderName).text = mOrderDetailsInfo.senderName
        findViewById<TextView>(R.id.tvSenderAddress).text =
            mOrderDetailsInfo.senderProvince + mOrderDetailsInfo.senderCity + mOrderDetailsInfo.senderAddress
        findViewById<TextView>(R.id.tvReceiverName).text = mOrderDetailsInfo.receiverName
        findViewById<TextView>(R.id.tvReceiverAddress).text =
            mOrderDetailsInfo.receiverProvince + mOrderDetailsInfo.receiverCity + mOrderDetailsInfo.receiverAddress
        findViewById<TextView>(R.id.tvWeight).text =
            getString(R.string.parcel_weight) + mOrderDetailsInfo.parcelWeight.toString() + getString(
                R.string.kg
            )
        findViewById<TextView>(R.id.tvExpressman).text =
            getString(R.string.expressman_name) + mOrderDetailsInfo.assignEmp
        findViewById<TextView>(R.id.tvExpressmanPhone).text =
            getString(R.string.expressman_phone) + mOrderDetailsInfo.assignEmpMobile
        findViewById<TextView>(R.id.tvOrderTime).text =
            getString(R.string.order_time) + TimeUtils.formatTime(mOrderDetailsInfo.createdTime)
        //判断是否有支付信息
        if (!mOrderDetailsInfo.tradeBases.isNullOrEmpty()) {
            // Only the last trade base is read. Payment fee and time appear only when that entry
            // has a payDate; otherwise the whole payGroup is hidden.
            mOrderDetailsInfo.tradeBases?.let {
                if (!it.last().payDate.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvPrice).text =
                        getString(R.string.pay_money) + it.last().payFee + getString(R.string.yuan)
                    findViewById<TextView>(R.id.tvPayTime).text =
                        getString(R.string.pay_time) + it.last().payDate
                } else {
                    findViewById<Group>(R.id.payGroup).visibility = View.GONE
                }
            }
        } else {
            findViewById<Group>(R.id.payGroup).visibility = View.GONE
        }
        //判断是否有运单条码
        if (mOrderDetailsInfo.waybillCode.isNullOrEmpty()) {
            // With no waybill code, the barcode image, its caption and the divider are hidden, and
            // the label loses its compound drawables.
            findViewById<TextView>(R.id.tvOrderCode).text =
                getString(R.string.order_details_billcode) + getString(R.string.no_billcode)
            findViewById<TextView>(R.id.tvOrderCode).setCompoundDrawables(null, null, null, null)
            findViewById<ImageView>(R.id.ivBarcode).visibility = View.GONE
            findViewById<TextView>(R.id.tvBarcode).visibility = View.GONE
            findViewById<View>(R.id.viewLine4).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvOrderCode).text =
                getString(R.string.order_details_billcode) + mOrderDetailsInfo.waybillCode
            findViewById<TextView>(R.id.tvBarcode).text = mOrderDetailsInfo.waybillCode
            findViewById<ImageView>(R.id.ivBarcode)
                .setImageBitmap(BarcodeUtils.createBarcode(this, mOrderDetailsInfo.waybillCode))
            // Tapping the code label copies the raw waybill code, without the label prefix, to the
            // clipboard.
            findViewById<TextView>(R.id.tvOrderCode).setOnClickListener {
                ClipboardUtils.copy(
                    this, mOrderDetailsInfo.waybillCode
                )
                Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
            }

        }

        //如果是星联网
        if (mOrderDetailsInfo.partnerId?.contains("starunion") == true) {
            // A null partnerId compares as not true, so the group keeps its layout default.
            findViewById<Group>(R.id.groupStarUnion).visibility = View.VISIBLE
        }

        /**
         * 处理增值服务
         */
        if (mOrderDetailsInfo.vasResults.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvServiceText).visibility = View.GONE
            findViewById<TextView>(R.id.tvService).visibility = View.GONE
        } else {
            // Builds one line per value-added service and reveals a matching label view for the
            // types that have one.
            val sbVas = StringBuilder()
            mOrderDetailsInfo.vasResults?.forEach {
                // The type string is parsed to Int. Types not listed add neither text nor label.
                when (it.type?.toInt()) {
                    2 -> {
                        findViewById<TextView>(R.id.tvCollectionLabel).visibility = View.VISIBLE
                        // A positive amount is shown in brackets. Example: collection with amount
                        // 20 yields the collection label, then "(20" plus the yuan string and ")".
                        // Zero or less shows only the label.
                        if (it.amount > 0) {
                            sbVas.append(
                                "${
                                    getStringRes(
                                        R.string.order_detail_collection_label
                                    )
                                }(${it.amount}${getStringRes(R.string.yuan)})\n"
                            )
                        } else {
                            sbVas.append(
                                "${
                                    getStringRes(
                                        R.string.order_detail_collection_label
                                    )
                                }\n"
                            )
                        }
                    }
                    18 -> {
                        findViewById<TextView>(R.id.tvInsuranceLabel).visibility = View.VISIBLE
                        if (it.amount > 0) {
                            sbVas.append(
                                "${
                                    getStringRes(
                                        R.string.order_detail_insurance_label
                                    )
                                }(${it.amount}${getStringRes(R.string.yuan)})\n"
                            )
                        } else {
                            sbVas.append(
                                "${
                                    getStringRes(
                                        R.string.order_detail_insurance_label
                                    )
                                }\n"
                            )
                        }
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvToPayLabel).visibility = View.VISIBLE
                        if (it.amount > 0) {
                            sbVas.append(
                                "${
                                    getStringRes(
                                        R.string.order_detail_to_pay_label
                                    )
                                }(${it.amount}${getStringRes(R.string.yuan)})\n"
                            )
                        } else {
                            sbVas.append(
                                "${
                                    getStringRes(
                                        R.string.order_detail_to_pay_label
                                    )
                                }\n"
                            )
                        }
                    }
                    5 -> {
                        findViewById<TextView>(R.id.tvFreshLabel).visibility = View.VISIBLE
                        sbVas.append("${getStringRes(R.string.order_detail_fresh_label)}\n")
                    }
                    6 -> {
                        findViewById<TextView>(R.id.tvVipLabel).visibility = View.VISIBLE
                        sbVas.append("${getStringRes(R.string.order_detail_vip_label)}\n")
                    }
                    // These four types only add hard-coded text lines and reveal no label view.
                    9 -> sbVas.append("贵重物品\n")
                    10 -> sbVas.append("签单返回\n")
                    16 -> sbVas.append("隐私面单\n")
                    900 -> sbVas.append("安全号码\n")
                }
            }
            // trim drops the newline left after the last entry.
            findViewById<TextView>(R.id.tvService).text = sbVas.toString().trim()
        }


        //订单详情 重量，快递员为空隐藏
        if (!mOrderDetailsInfo.parcelWeight?.toString().isNullOrEmpty()) {
            // A null parcelWeight gives a null string through ?.toString(), so the weight row is
            // hidden.
            findViewById<TextView>(R.id.tvWeight).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvWeight).visibility = View.GONE
        }

        if (!mOrderDetailsInfo.assignEmp.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvExpressman).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvExpressman).visibility = View.GONE
        }

        // The courier phone row is hidden whatever assignEmpMobile holds.
        findViewById<TextView>(R.id.tvExpressmanPhone).visibility = View.GONE

        findViewById<ImageView>(R.id.ivPhoneShow).setOnClickListener {
            onPhoneIconClick()
        }

        // Applies the initial masked state, since isShowPhone starts false.
        changePhone()
    }

    /**
     * Keeps the first three and last four of eleven consecutive digits. Example: 13812345678
     * becomes 138****5678; a string with no such run is returned unchanged.
     */
    private fun safeMobile(mobile: String): String {
        return mobile.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "\$1****\$2")
    }

    /**
     * The phone sent to checkRealNameByMobile and passed to RealNameActivity; assigned in
     * initData.
     */
    private lateinit var mPhone: String
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A null event message leaves mOrderDetailsInfo unassigned.
        val mMessage = getEventMessage()
        mMessage?.let {
            mOrderDetailsInfo = mMessage.event as OrderDetailsResp
        }

        mPhone = SpUtill.getInstance().phoneAll
        // The check starts here so an answer may already be stored when the user first taps the
        // eye icon; an empty phone never triggers a check.
        if (!isRealName && mPhone.isNotEmpty()) {
            getViewModel().checkRealNameByMobile(mPhone)
        }
    }

}
