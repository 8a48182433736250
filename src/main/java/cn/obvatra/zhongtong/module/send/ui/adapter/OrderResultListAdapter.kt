/*
 * Shows the orders just created, each with its order code and short sender and receiver summaries.
 * The verification code and QR views appear only when the list holds more than one order.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.resp.OrderInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getResString

class OrderResultListAdapter :
    BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order_result_list) {
    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        helper.setText(R.id.tvOrderCode, context.getResString(R.string.order_code) + item.orderCode)
        helper.setText(R.id.tvSendInfo, item.senderCity + " " + item.senderName)
        helper.setText(R.id.tvReceiverInfo, item.receiverCity + " " + item.receiverName)
        // The code text is written only when it is present. Where it is absent, the view is hidden
        // by the branch below, or by the single-order case.
        item.verifyCode?.let {
            helper.setText(R.id.mTvCodeValue, it)
        }
        // With one order, all three code views are hidden whatever their values. With several, the
        // label and image hide when `qrCode` is null and the code text hides when `verifyCode` is
        // null.
        if (data.size > 1) {
            helper.setGone(R.id.tvSendCodeText, item.qrCode == null)
            helper.setGone(R.id.mTvCodeValue, item.verifyCode == null)
            helper.setGone(R.id.ivSendCode, item.qrCode == null)
        } else {
            helper.setGone(R.id.tvSendCodeText, true)
            helper.setGone(R.id.mTvCodeValue, true)
            helper.setGone(R.id.ivSendCode, true)
        }


    }
}
