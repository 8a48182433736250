/*
 * Binds batch-printing records into list rows showing the code with a copy action, receiver
 * details, a print-status label and an expandable sender, goods and value-added-service section.
 * Printed rows also offer logistics, share and reprint actions, and the reprint choice is passed
 * to reprintListener. State for expansion and selection (open, selected, canSelect) lives on the
 * items, so clicks change the item and then rebind rows through notify calls. Selecting the first
 * printable item limits selection to items of the same print type. selectByPrintType and
 * resetSelection rewrite that state in bulk, and onDataChanged fires after each change so the host
 * can refresh.
 */
package cn.obvatra.zhongtong.module.printe.ui.adapter

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.printe.model.BatchPrintingData
import cn.obvatra.zhongtong.module.printe.model.PrintType
import cn.obvatra.zhongtong.module.printe.model.displayedProductName
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.module.query.viewmodel.BaseQueryViewModel
import cn.obvatra.zhongtong.module.send.utils.colorAll
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ClipboardUtil
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.getString
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BatchPrintingAdapter :
    BaseQuickAdapter<BatchPrintingData, BaseViewHolder>(R.layout.item_batch_printing), LoadMoreModule {

    /**
     * Rows are recycled, so every visibility, text and listener is set again on each bind,
     * including clearing the selection listener.
     */
    override fun convert(holder: BaseViewHolder, item: BatchPrintingData) {
        val data = item.data
        holder.setText(
            R.id.mTvTime,
            SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(data.createdTime))
        )
        // A null or empty waybill code falls back to the order code, both for the shown text and
        // for what is copied.
        val hasWaybillCode = data.waybillCode.isNullOrEmpty().not()
        holder.setText(
            R.id.mTvCode, if (hasWaybillCode) "运单号：${data.waybillCode}" else "订单号：${data.orderCode}"
        )
        holder.getView<View>(R.id.mTvCopy).onClick {
            val context = holder.itemView.context
            ClipboardUtil.copy(context, if (hasWaybillCode) data.waybillCode else data.orderCode)
            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show()
        }
        holder.setText(R.id.mTvReceiveName, data.receiverName)
        holder.setText(R.id.mTvReceivePhone, data.receiverMobile)
        holder.setText(
            R.id.mTvReceiveAddress,
            data.receiverProvince + "-" + data.receiverCity + "-" + data.receiverCounty + "\n" + data.receiverAddress
        )
        // Printed or printable items show the StarUnion label text only for that print type and
        // empty text otherwise. An item that is neither printed nor printable shows
        // canNotPrintMessage instead.
        holder.setText(R.id.mLabel, if (item.printed) if (item.type == PrintType.StarUnion) "星联时效件" else "" else if (item.canPrint) if (item.type == PrintType.StarUnion) "星联时效件" else "" else item.canNotPrintMessage)
        // setGone with true hides the view, so the printed marker appears only when item.printed
        // is true.
        holder.setGone(R.id.mPrinted, item.printed.not())
        if (item.printed) {
            holder.getView<View>(R.id.mTvViewLogistics).onClick {
                // The waybill and order codes are wrapped in an OrderBillReq and passed as an
                // event message under the "eventMessage" key.
                context.startActivity<WaybillDetailsFirstActivity>("eventMessage" to item.data.run {
                    OrderBillReq(waybillCode, orderCode)
                }.toEventMessage())
            }
            holder.getView<View>(R.id.mTvShare).onClick {
                // If the context is not an Activity, the click does nothing.
                val activity = context as? Activity ?: return@onClick
                BaseQueryViewModel().shareOrder(activity, item.data.orderCode, item.data.waybillCode)
            }
            holder.getView<View>(R.id.mViewMore).onClick {
                val activity = context as? FragmentActivity ?: return@onClick
                BaseDialogFragment.create<SelectDialog>(
                    arrayListOf(SelectBean("重新打印 (用原单)")).toEventMessage()
                ).setItemClickListener { _, position ->
                    if (position == 0) {
                        // The dialog has a single option, so position 0 is the only one that
                        // triggers a reprint.
                        reprintListener?.invoke(item.data)
                    }
                }.showInActivity(activity)
            }
        }
        // All three expandable sections are hidden first, so a recycled row that was open does not
        // keep them visible; the open branch re-shows them.
        holder.setGone(R.id.mOpenView, true)
        holder.setGone(R.id.mValueAddedServicesView, true)
        holder.setGone(R.id.mGoodsTypeView, true)
        if (item.open) {
            holder.setGone(R.id.mOpenView, false)
            holder.setText(R.id.mTvExpressProducts, item.displayedProductName)
            val sendExpressResp = item.data
            holder.setText(R.id.mTvSendName, sendExpressResp.senderName)
            holder.setText(R.id.mTvSendPhone, sendExpressResp.senderMobile)
            holder.setText(
                R.id.mTvSendAddress,
                sendExpressResp.senderProvince + "-" + sendExpressResp.senderCity + "-" + sendExpressResp.senderCounty + "\n" + sendExpressResp.senderAddress
            )
            // The goods-type section is shown only when a category is present.
            holder.setGone(R.id.mGoodsTypeView, sendExpressResp.category.isNullOrEmpty())
            holder.setText(R.id.mTvGoodsType, sendExpressResp.category)
            holder.setText(R.id.mTvGoodsWeight, sendExpressResp.weight.formatDecimal(1) + "KG")
            // Each recognised service type appends one line; a null type or an unlisted code
            // appends nothing. For types 2 and 18 a positive amount goes in a separately coloured
            // span, while for type 1 it stays plain text.
            val spannableStringBuilder = SpannableStringBuilder()
            // value-added service type codes
            sendExpressResp.vasResults?.forEach { data ->
                when (data.type?.toInt()) {
                    5 -> spannableStringBuilder.append(
                        sendExpressResp.getString(R.string.order_detail_fresh_label) + "\n"
                    )
                    6 -> spannableStringBuilder.append(
                        sendExpressResp.getString(R.string.order_detail_vip_label) + "\n"
                    )
                    2 -> if (data.amount > 0) {
                        spannableStringBuilder.append(
                            sendExpressResp.getString(R.string.order_detail_collection_label)
                        ).append("(￥${data.amount})\n".colorAll(context.getColorCompat(R.color.tv_color_text)))
                    } else {
                        spannableStringBuilder.append(
                            sendExpressResp.getString(R.string.order_detail_collection_label) + "\n"
                        )
                    }
                    1 -> if (data.amount > 0) {
                        spannableStringBuilder.append(
                            sendExpressResp.getString(R.string.order_detail_to_pay_label) + "(￥${data.amount})\n"
                        )
                    } else {
                        spannableStringBuilder.append(
                            sendExpressResp.getString(R.string.order_detail_to_pay_label) + "\n"
                        )
                    }
                    18 -> if (data.amount > 0) {
                        spannableStringBuilder.append(
                            sendExpressResp.getString(R.string.order_detail_insurance_label)
                        ).append("(￥${data.amount})\n".colorAll(context.getColorCompat(R.color.tv_color_text)))
                    } else {
                        spannableStringBuilder.append(
                            sendExpressResp.getString(R.string.order_detail_insurance_label) + "\n"
                        )
                    }
                    10 -> spannableStringBuilder.append("签单返回\n")
                    900 -> spannableStringBuilder.append("安全号码\n")
                    9 -> spannableStringBuilder.append("贵重物品\n")
                    16  -> spannableStringBuilder.append("隐私面单\n")
                }
            }
            // With no services the section is hidden; trim drops the trailing newline left by the
            // last appended line.
            holder.setGone(R.id.mValueAddedServicesView, spannableStringBuilder.isBlank())
            holder.setText(R.id.mTvValueAddedServices, spannableStringBuilder.trim())
        }
        val mOpenClose = holder.getView<ImageView>(R.id.mOpenClose)
        holder.getView<ImageView>(R.id.mOpenClose).setImageResource(if (item.open) R.mipmap.icon_arrow_top else R.mipmap.icon_arrow_bottom)
        // Flipping open rebinds only this row. The analytics event is sent only when the row
        // expands, not when it collapses.
        mOpenClose.onClick {
            item.open = item.open.not()
            notifyItemChanged(holder.adapterPosition)
            if (item.open) {
                AnalyticsHelper.onEvent(context, "batch_printing_expand_details")
            }
        }

        val mItemSelected = holder.getView<ImageView>(R.id.mItemSelected)
        // Printable rows show the selector and a gray background when they cannot be selected.
        // Non-printable rows hide the selector and always use the white background.
        if (item.canPrint) {
            holder.setGone(R.id.mItemSelected, false)
            holder.setBackgroundResource(
                R.id.mBackground,
                if (item.canSelect) R.drawable.bg_white_oval_6 else R.drawable.bg_gray_oval_6
            )
            // An item still marked selected but no longer selectable shows the unselected icon.
            mItemSelected.setImageResource(
                if (item.canSelect && item.selected) R.mipmap.icon_selected else R.mipmap.icon_unselected
            )
        } else {
            holder.setGone(R.id.mItemSelected, true)
            holder.setBackgroundResource(R.id.mBackground, R.drawable.bg_white_oval_6)
        }
        if (item.canPrint && item.canSelect) {
            mItemSelected.onClick {
                item.selected = item.selected.not()
                // The count is taken after the toggle. For example, with types A, A and B and
                // nothing selected, tapping an A row gives a count of 1, so both A rows become
                // selectable and the B row does not. Tapping that row again gives 0, which makes
                // every item selectable again. Going from two selected items to one leaves
                // canSelect unchanged, because the tapped item is then unselected.
                val count = this@BatchPrintingAdapter.data.count { it.selected }
                when (count) {
                    0 -> this@BatchPrintingAdapter.data.forEach { item -> item.canSelect = true }

                    // the first selected item restricts selection to its print type
                    1 -> if (item.selected) {
                        this@BatchPrintingAdapter.data.forEach { other -> other.canSelect = item.type == other.type }
                    }
                }
                onDataChanged?.invoke()
                // The whole list is rebound because canSelect may have changed on other rows.
                notifyDataSetChanged()
            }
        } else {
            // Clears any listener left on a recycled row, so non-selectable rows ignore taps.
            mItemSelected.setOnClickListener(null)
        }
    }

    /**
     * Items of the given type become selectable and selected; all other items become unselectable
     * and unselected.
     */
    fun selectByPrintType(it: PrintType) {
        data.forEach { item ->
            item.canSelect = it == item.type
            item.selected = item.canSelect
        }
        notifyDataSetChanged()
        onDataChanged?.invoke()
    }

    /**
     * Returns every item to selectable and unselected, then notifies both the list and the host.
     */
    fun resetSelection() {
        data.forEach { item ->
            item.canSelect = true
            item.selected = false
        }
        notifyDataSetChanged()
        onDataChanged?.invoke()
    }

    /**
     * The host is notified after the list is replaced, so it can recompute anything derived from
     * the new data.
     */
    override fun setNewInstance(list: MutableList<BatchPrintingData>?) {
        super.setNewInstance(list)
        onDataChanged?.invoke()
    }

    /**
     * Called after selection changes and after the list is replaced; when it is null, nothing is
     * notified.
     */
    var onDataChanged: (() -> Unit)? = null

    /**
     * Receives the record chosen for reprint from the row's more menu; when it is null, the choice
     * is ignored.
     */
    var reprintListener: ((SendExpressResp) -> Unit)? = null
}
