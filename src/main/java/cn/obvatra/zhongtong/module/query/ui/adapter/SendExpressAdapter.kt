/*
 * Binds each sent-shipment record to a list row: waybill code, sender and receiver, status text,
 * order time, an optional pickup deadline, a colored send code, a progress bar and one button per
 * function entry. Three child views are registered for the base adapter's own child-click
 * handling. The function buttons are wired by hand in convert and go through dispatchFunClick to
 * the listener passed to setFunClickListener. That listener has to be set before any function
 * button is tapped, because reading the lateinit field unset throws. Rows are recycled, so every
 * branch in convert resets what an earlier item may have changed.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.query.callback.FunItemClickListener
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SendExpressAdapter :
    BaseSingleAdapter<SendExpressResp>(R.layout.item_waybill_address),
    LoadMoreModule {
    /**
     * Holds the listener from setFunClickListener and is read only when a function button is
     * clicked.
     */
    private lateinit var funClickListener: FunItemClickListener

    init {
        addChildClickViewIds(R.id.mTVWaybillCode, R.id.mIvWaybillCode, R.id.mIvSendCode)
    }

    /**
     * Forwards a button tap with the item's index in data. A negative index is dropped instead of
     * being passed on, as happens when the holder reports RecyclerView's -1 "no position" once it
     * is unbound.
     */
    private fun dispatchFunClick(adapter: SendExpressAdapter, funEntity: FunEntity, position: Int) {
        if (position < 0) {
            return
        }
        funClickListener.onFunItemClick(adapter, funEntity, position)
    }

    override fun convert(holder: BaseViewHolder, item: SendExpressResp) {
        holder.setText(R.id.mTVWaybillCode, "运单号:" + item.waybillCode.isNullOrBlank().ifElseValue("暂无", item.waybillCode))
            .setText(R.id.mTvSendCity, item.senderCity)
            .setText(R.id.mTvSendName, item.senderName)
            .setText(R.id.mTvReceiveCity, item.receiverCity)
            .setText(R.id.mTvReceiveName, item.receiverName)
            .setText(R.id.mTvStatus, item.waybillDes)
            .setText(
                R.id.mTvOrderTime,
                "下单时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(item.createdTime))
            )
            .setText(
                R.id.mTvPickUpTime,
                item.endDate?.let {
                    // The Chinese characters in this pattern are literal text around the month,
                    // day and hour fields, and the Long endDate is formatted as epoch
                    // milliseconds. A null endDate leaves the text empty.
                    SimpleDateFormat(
                        "快递员将在MM月dd日HH点前上门，请等待",
                        Locale.getDefault()
                    ).format(it)
                } ?: ""
            )
            .setVisible(R.id.mTvOrderTime, true)
            .setGone(
                R.id.mTvPickUpTime,
                !(item.billStatus == Pending.code && item.endDate != null && item.endDate != 0L)
            )
            .setGone(R.id.mIvWaybillCode, item.waybillCode.isNullOrBlank())
            .setGone(R.id.mIvSendCode, !(item.billStatus == Pending.code && !item.verifyCode.isNullOrBlank()))

        val tvEstimatedTime = holder.getView<TextView>(R.id.mTvEstimatedTime)
        // The same test decides whether mIvSendCode is visible above: the record is pending and
        // has a non-blank verify code.
        if (item.billStatus == Pending.code && !item.verifyCode.isNullOrBlank()) {
            val spannableString = SpannableString("寄件码：${item.verifyCode}")
            // The first four characters are exactly the label and its full-width colon, so they
            // take the content color.
            spannableString.setSpan(
                ForegroundColorSpan(context.getColorCompat(R.color.tv_color_content)),
                0,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The last four characters get the orange color. For example, code 12345678 gives a
            // length of 4 + 8 = 12, and the span 8..12 covers 5678. With a code shorter than four
            // characters the span starts inside the label, but it never goes below 0.
            spannableString.setSpan(
                ForegroundColorSpan(context.getColorCompat(R.color.color_orange)),
                spannableString.length - 4,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvEstimatedTime.text = spannableString
        } else {
            // Cleared so that a recycled row does not keep another item's send code.
            tvEstimatedTime.text = ""
        }

        // Only the row at layout position 0 gets a 10dp top gap. The else branch resets the margin
        // because this holder may have been bound to the first row earlier.
        if (holder.layoutPosition == 0) {
            val params = holder.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            params.topMargin = context.dip(10)
        } else {
            val params = holder.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            params.topMargin = 0
        }

        val progressBar = holder.getView<ProgressBar>(R.id.mPb)
        progressBar.max = item.maxProcess
        progressBar.progress = item.curProcess

        val flexboxLayout = holder.getView<FlexboxLayout>(R.id.mFlbFun)
        // Removes the buttons left by the item previously bound to this recycled holder before
        // this item's buttons are added.
        flexboxLayout.removeAllViews()
        item.funEntity.forEach { entity ->
            val containerView = flexboxLayout.context.inflateView(R.layout.item_btn_fun)
            val button = containerView.findViewById<Button>(R.id.mBtnFun)
            button.text = entity.name
            // The position is read when the button is clicked, not when the row is bound, so it
            // follows the row's current place after insertions or removals. Header rows are
            // subtracted to get the index in data.
            button.setOnClick {
                dispatchFunClick(this, entity, holder.layoutPosition - headerLayoutCount)
            }
            flexboxLayout.addView(containerView)
        }
    }

    fun setFunClickListener(onItemFunClickListener: FunItemClickListener) {
        this.funClickListener = onItemFunClickListener
    }
}
