/*
 * Shows the result of a successful send submission: a list of the created orders under a header
 * with a send code and contact time. initData pulls the OrderResultResp out of mEventMessage,
 * initView builds the adapter, list and header from it, and setListener wires the header, rows and
 * bottom buttons. The calls must run in that order, because the lateinit fields set in one step
 * are read in the next. Header taps and row taps open a QR-code dialog or a waybill detail screen,
 * and the buttons leave for another screen and finish this one.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.MainActivity
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.ShareHelper
import cn.obvatra.zhongtong.module.printe.ui.activity.BatchPrintingActivity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.module.send.model.SendQrCodeEntity
import cn.obvatra.zhongtong.module.send.model.resp.OrderInfo
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp
import cn.obvatra.zhongtong.module.send.ui.adapter.OrderResultListAdapter
import cn.obvatra.zhongtong.module.send.ui.dialog.SendQrCodeDialog

import com.brivitro.base.ext.createEventMessage
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.getResString
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.widget.ItemDecoration

import kotlinx.android.synthetic.main.activity_order_result_list.*
import kotlinx.android.synthetic.main.view_order_result_top.view.*

import org.jetbrains.anko.startActivity

/**
 * 提交结果列表-成功
 *
 */
class OrderResultListActivity : BaseActivity(R.layout.activity_order_result_list) {

    private lateinit var mAdapter: OrderResultListAdapter
    private lateinit var mList: MutableList<OrderInfo>
    private lateinit var mTopView: View
    /**
     * Set only when mEventMessage is non-null; if it stays unset, the first read in initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mOrderResultResp: OrderResultResp //寄件成功返回视图

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mEventMessage?.let { //提交结果(提取码或二维码)
            // An unchecked cast, so an event of any other type throws ClassCastException here.
            mOrderResultResp = it.event as OrderResultResp
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getResString(R.string.sumbit_success)

        mAdapter = OrderResultListAdapter()
        // A mutable copy of orderInfos backs the adapter; the share handler reads mList while the
        // other handlers index orderInfos directly.
        mList = mOrderResultResp.orderInfos.toMutableList()

        rvOrderList.adapter = mAdapter
        rvOrderList.addItemDecoration(ItemDecoration(getColorCompat(R.color.divider_color), height = 1))
        mAdapter.setList(mList)

        // Inflated with no parent and added as the adapter header, so it scrolls with the rows.
        mTopView = View.inflate(this, R.layout.view_order_result_top, null)
        mAdapter.setHeaderView(mTopView)

        // 校验码分单号显示
        if (mList.size > 1 || mOrderResultResp.orderInfos.first().qrCode.isNullOrEmpty()) {
            // Hidden for several orders or a missing qrCode; for example, two orders hide it, and
            // a single order with a non-empty qrCode shows it. An empty orderInfos makes first()
            // throw NoSuchElementException.
            mTopView.groupSenderCode.visibility = View.GONE
        } else {
            mTopView.groupSenderCode.visibility = View.VISIBLE
            mTopView.tvSendCode.text = mOrderResultResp.orderInfos.first().verifyCode
            // The group can stay visible while only the code text is hidden when verifyCode is
            // null or empty.
            mTopView.tvSendCode.visibility =
                if (mOrderResultResp.orderInfos.first().verifyCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // 联系时间
        mTopView.tvContactTime.text = mOrderResultResp.contactTime
    }

    override fun setListener() {
        super.setListener()
        // All four header views target the first order, and the dialog appears only if that order
        // has a qrCode.
        mTopView.tvSendCode.setOnClickListener {
            showQrCodeDialog(mOrderResultResp.orderInfos.first())
        }
        mTopView.ivSenderCode.setOnClickListener {
            showQrCodeDialog(mOrderResultResp.orderInfos.first())
        }
        mTopView.tvCodeText.setOnClickListener {
            showQrCodeDialog(mOrderResultResp.orderInfos.first())
        }
        mTopView.tvCodeTip.setOnClickListener {
            showQrCodeDialog(mOrderResultResp.orderInfos.first())
        }

        // Only ids registered here reach setOnItemChildClickListener below.
        mAdapter.addChildClickViewIds(R.id.ivShareSend, R.id.ivSendCode, R.id.ivSendCode, R.id.tvSendCodeText)
        mAdapter.setOnItemClickListener { _, _, position ->
            //跳转到查询详情页第一页
            val code = mOrderResultResp.orderInfos[position].orderCode
            // The row's order code is wrapped in OrderBillReq and sent under the "eventMessage"
            // extra key.
            startActivity<WaybillDetailsFirstActivity>("eventMessage" to createEventMessage(OrderBillReq(orderCode = code)))
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivShareSend -> {
                    shareExpress(this, mList[position].orderCode)
                }
                R.id.ivSendCode, 2131298093, R.id.tvSendCodeText -> {
                    showQrCodeDialog(mOrderResultResp.orderInfos[position])
                }
                else -> {}
            }
        }
        btnAgain.setOnClickListener {
            // Without expressMan, MultiSendActivity starts with no extras; otherwise expressMan
            // goes along as the event message.
            if (mOrderResultResp.expressMan == null) { // 不带寄件人信息
                startActivity<MultiSendActivity>()
            } else {
                // 携带寄件人信息
                startActivity<MultiSendActivity>("eventMessage" to createEventMessage(mOrderResultResp.expressMan))
            }
            // Finishing drops this result screen from the back stack, so back does not return
            // here; Home and Print do the same.
            finish()
        }
        btnHome.setOnClickListener {
            startActivity<MainActivity>()
            finish()
        }
        btnPrint.setOnClickListener {
            startActivity<BatchPrintingActivity>()
            finish()
        }
    }

    /**
     * Logs the analytics event before sharing; qrCodeImg keeps its null default at the one call
     * site.
     */
    private fun shareExpress(context: Activity, orderCode: String? = null, qrCodeImg: String? = null) {
        AnalyticsHelper.onEvent(context, "send_express_share_click")
        ShareHelper.shareOrderDetail(context, orderCode, qrCodeImg)
    }

    private fun showQrCodeDialog(info: OrderInfo) {
        // Copied to a local val so the null check smart-casts it; a null qrCode means no dialog
        // and no feedback.
        val qrCode = info.qrCode
        if (qrCode != null) {
            val eventMessage: EventMessage = createEventMessage(SendQrCodeEntity(
                qrCode,
                info.senderName,
                info.qrCodeImg,
                info.verifyCode,
                info.senderCity,
                info.receiverName,
                info.receiverCity))
            BaseDialogFragment.create<SendQrCodeDialog>(eventMessage).showInActivity(this)
        }
    }
}
