/*
 * Fills one complaint list row from ComplaintWaybillData. It sets the code heading, sender and
 * receiver, status, order time, a status progress bar and a copy button. When waybillCode is null
 * or empty, the order code is shown and copied in its place.
 */
package cn.obvatra.zhongtong.module.complaint.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.setOnClick

fun ComplaintWaybillData.bindView(holder: BaseViewHolder) {
    holder.setText(
        R.id.mTvWaybillNo,
        waybillCode.isNullOrEmpty().ifElseValue(
            "订单号：${orderCode}",
            "运单号：${waybillCode}"
        )
    )
    holder.setText(R.id.mTvSendCity, senderCity)
    holder.setText(R.id.mTvSendName, senderName)
    holder.setText(R.id.mTvReceiveCity, receiverCity)
    holder.setText(R.id.mTvReceiveName, receiverName)
    holder.setText(R.id.mTvStatus, billStatusDes)
    // A createdTime of 0 counts as missing and hides the row, although the text is still set
    // below.
    holder.setGone(R.id.mTvOrderTime, createdTime == 0L)
    holder.setText(
        R.id.mTvOrderTime,
        "下单时间：${TimeFormatUtils.formatDateTime(createdTime)}"
    )
    val progressBar = holder.getView<ProgressBar>(R.id.mPb)
    // The progress is billStatus plus one out of six. For example, billStatus 2 fills 3 of 6, and
    // ProgressBar clamps values outside 0 to 6.
    progressBar.max = 6
    progressBar.progress = billStatus + 1

    holder.getView<View>(R.id.mTvCopy).setOnClick {
        val context = holder.itemView.context
        // The same code chosen for the heading is copied, so the user copies what they see.
        context.setClipboardText(
            waybillCode.isNullOrEmpty().ifElseValue(
                orderCode,
                waybillCode
            )
        )
        Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show()
    }
}
