/*
 * A fragment that lists sent-express orders and turns list clicks and bus events into actions.
 * List taps, child-view taps and function-button taps all read the tapped row from the adapter's
 * data by position, then call the view model, open a dialog, or start an activity with an event
 * message extra. Bus events of certain types refresh the list, mark an order as cancelled or
 * remove it. setupLoadAndRefresh wires this fragment into the adapter as its function-click
 * listener, so function taps reach onFunItemClick.
 */
package cn.obvatra.zhongtong.module.query.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.printe.ui.activity.BatchPrintingActivity
import cn.obvatra.zhongtong.module.query.model.EditOrderEntity
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.SendExpressEntity
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import cn.obvatra.zhongtong.module.query.ui.adapter.SendExpressAdapter
import cn.obvatra.zhongtong.module.query.ui.dialog.RushDeliveryDialog
import cn.obvatra.zhongtong.module.query.viewmodel.SendExpressViewModel
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.SendQrCodeEntity
import cn.obvatra.zhongtong.module.send.ui.activity.EditOrderActivity
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import cn.obvatra.zhongtong.module.send.ui.dialog.SendQrCodeDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.showToast
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.event.EventMessage

import app.query.callback.FunItemClickListener

import org.jetbrains.anko.internals.AnkoInternals

class SendExpressFragment : BaseExpressFragment<SendExpressViewModel, SendExpressResp>(), FunItemClickListener {

    /**
     * Returning true subscribes the fragment to the event bus, which is the only way
     * onEventMessage gets called.
     */
    override fun isEventBusEnabled(): Boolean = true

    /**
     * The base handling runs first. Types not listed here do nothing in this fragment. The 4096
     * and 12288 branches cast event to String, so those events must carry an order code string.
     */
    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        when (eventMessage.type) {
            // These three types do not refresh at once: a Handler posts the refresh 2000 ms later
            // on the looper of the thread that delivered the event.
            8192,
            16384,
            20480 -> Handler().postDelayed({ mViewModel.refreshList() }, 2000L)

            4096 -> mViewModel.markCanceled(eventMessage.event as String)

            12288 -> mViewModel.removeByOrderCode(eventMessage.event as String)

            else -> {
            }
        }
    }

    /**
     * Builds sender and receiver entities from the order and opens EditOrderActivity with them
     * inside one EditOrderEntity. That entity also carries the order code, the parcel flag and the
     * start and end dates.
     */
    private fun openEditOrder(resp: SendExpressResp) {
        val senderInfo = MultiSendEntity().apply {
            addressInfo = AddressInfo().apply {
                contactName = resp.senderName
                phoneNumber = resp.senderMobile
                city = resp.senderCity
                province = resp.senderProvince
                address = resp.senderAddress
                district = resp.senderCounty
            }
            // Each value-added entry keeps its detail. Amount is multiplied by 100, so 2 becomes
            // 200. Price is also multiplied by 100 only when present, so a null price stays null.
            // Type becomes its string form or null. If vasResults is null, vasDtos is null too.
            vasDtos = resp.vasResults?.map {
                MultiSendEntity.VasResult(it.amount * 100, it.detail, it.price?.times(100), it.type?.toString())
            }
            goodsType = resp.category
            toCourier = resp.memo
            weight = resp.weight
        }

        // The receiver side copies the same value-added list, category, memo and weight as the
        // sender side. Only the address fields come from the receiver.
        val receiverInfo = MultiSendEntity().apply {
            addressInfo = AddressInfo().apply {
                contactName = resp.receiverName
                phoneNumber = resp.receiverMobile
                city = resp.receiverCity
                province = resp.receiverProvince
                address = resp.receiverAddress
                district = resp.receiverCounty
            }

            vasDtos = resp.vasResults?.map {
                MultiSendEntity.VasResult(it.amount * 100, it.detail, it.price?.times(100), it.type?.toString())
            }
            goodsType = resp.category
            toCourier = resp.memo
            weight = resp.weight
        }

        AnkoInternals.internalStartActivity(
            requireActivity(),
            EditOrderActivity::class.java,
            arrayOf(
                "eventMessage" to EditOrderEntity(
                    senderInfo,
                    receiverInfo,
                    resp.orderCode,
                    resp.hasParacel,
                    resp.startDate,
                    resp.endDate
                ).toEventMessage()
            )
        )
    }

    /**
     * Besides the base setup, this registers the function-click listener and a diff callback. Rows
     * count as the same item when their orderCode matches, and as unchanged content when
     * SendExpressResp.equals holds.
     */
    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        (mViewModel.adapter as SendExpressAdapter).setFunClickListener(this)
        mViewModel.adapter.setDiffCallback(object : DiffUtil.ItemCallback<SendExpressResp>() {
            override fun areItemsTheSame(oldItem: SendExpressResp, newItem: SendExpressResp): Boolean =
                oldItem.orderCode == newItem.orderCode

            override fun areContentsTheSame(oldItem: SendExpressResp, newItem: SendExpressResp): Boolean =
                oldItem == newItem
        })
    }

    /**
     * Picks the branch by comparing the button name with string resources resolved on every click.
     * The print branch compares against a fixed literal instead. A name that matches nothing does
     * nothing.
     */
    override fun onFunItemClick(adapter: BaseQuickAdapter<*, *>, entity: FunEntity, position: Int) {
        val resp = adapter.data[position] as SendExpressResp
        when (entity.name) {
            getString(R.string.text_share) -> {
                mViewModel.shareOrder(activity as Activity, resp.orderCode, resp.waybillCode)
                AnalyticsHelper.onEvent(mContext, "my_send_share_click")
            }

            getString(R.string.change_order) -> {
                openEditOrder(resp)
            }

            getString(R.string.order_send_again) -> { //重新下单
                resp.onDataUpdated()
                AnalyticsHelper.onEvent(mContext, "my_send_repeat_order_click")
            }

            getString(R.string.order_delete) -> {
                // Deletion is passed by list position, not by order code, so position must still
                // index the same row in the view model's list.
                mViewModel.deleteOrder(position)
                AnalyticsHelper.onEvent(mContext, "my_send_delete_click")
            }

            getString(R.string.order_reminder_simple) -> {
                // The dialog is created by reflection and given a null event argument. When it
                // submits, its value is cast to String and sent with the waybill code to
                // urgeDispatch.
                RushDeliveryDialog::class.java.newInstance().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", null) }
                }.withSubmitBlock {
                    mViewModel.urgeDispatch(resp.waybillCode, it as String)
                }.showInActivity(requireActivity())
                AnalyticsHelper.onEvent(mContext, "my_send_urge_dispatch_click")
            }

            "打印订单" -> AnkoInternals.internalStartActivity(
                requireActivity(),
                BatchPrintingActivity::class.java,
                arrayOf("eventMessage" to resp.createdTime.toEventMessage())
            )
            else -> {
            }
        }
    }

    /**
     * Runs the base handler, then acts on the tapped child view.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val resp = adapter.data[position] as SendExpressResp
        when (view.id) {
            // The waybill code is copied only when it is non-null and non-blank. Otherwise no
            // clipboard change or toast happens.
            R.id.mTVWaybillCode, R.id.mTvCopy -> {
                if (!resp.waybillCode.isNullOrBlank()) {
                    mContext.setClipboardText(resp.waybillCode)
                    showToast(R.string.copy_success)
                }
            }

            // Builds the QR-code entity for the dialog. The verify code fills both the first and
            // the fourth argument, and a null sender name becomes an empty string.
            R.id.mIvSendCode -> {
                val sendCode = resp.verifyCode
                val msg = SendQrCodeEntity(
                    sendCode,
                    resp.senderName ?: "",
                    resp.qrCodeImg,
                    resp.verifyCode,
                    resp.senderCity,
                    resp.receiverName,
                    resp.receiverCity
                ).toEventMessage()
                SendQrCodeDialog::class.java.newInstance().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", msg) }
                }.showInActivity(activity as FragmentActivity)
                AnalyticsHelper.onEvent(mContext, "my_send_two_hour_code_click")
            }

            else -> {
            }
        }
    }

    /**
     * A tap on the row body passes the order code to the inherited goWaybill and logs an analytics
     * event.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val resp = adapter.data[position] as SendExpressResp
        goWaybill(orderCode = resp.orderCode)
        AnalyticsHelper.onEvent(mContext, "my_send_more_details_click")
    }

    /**
     * Starts a new send in MultiSendActivity using only the order's sender and receiver addresses.
     * Unlike openEditOrder, it copies no value-added services, memo or original weight. The
     * receiver instead gets a fixed goods type and a weight of 1.0.
     */
    override fun SendExpressResp.onDataUpdated() {
        val senderInfo = MultiSendEntity().apply {
            addressInfo = AddressInfo().apply {
                contactName = this@onDataUpdated.senderName
                phoneNumber = this@onDataUpdated.senderMobile
                city = this@onDataUpdated.senderCity
                province = this@onDataUpdated.senderProvince
                address = this@onDataUpdated.senderAddress
                district = this@onDataUpdated.senderCounty
            }
        }
        val receiverInfo = MultiSendEntity().apply {
            addressInfo = AddressInfo().apply {
                contactName = this@onDataUpdated.receiverName
                phoneNumber = this@onDataUpdated.receiverMobile
                city = this@onDataUpdated.receiverCity
                province = this@onDataUpdated.receiverProvince
                address = this@onDataUpdated.receiverAddress
                district = this@onDataUpdated.receiverCounty
            }
            // The string is resolved through the fragment's getString.
            goodsType = getString(R.string.other)
            weight = 1.0
        }
        AnkoInternals.internalStartActivity(
            requireActivity(),
            MultiSendActivity::class.java,
            arrayOf("eventMessage" to SendExpressEntity(senderInfo, receiverInfo).toEventMessage())
        )
    }

}
