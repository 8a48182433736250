/*
 * Binds BillPrintListItem rows for the batch-printing list, with load-more support. Selection and
 * expansion are stored on the items themselves (selected, open), so a row shows the same state
 * when it is rebound. selectionCallback fires after anything that can change which items are
 * selected: new data, selectAll or unselectAll, or a tap on a row's checkbox. The host can then
 * re-read data to count the selected items. convert always shows the order time, bill code and
 * receiver, and shows sender, goods and value-added services only when the item is open.
 */
package cn.obvatra.businesses.batchprint.adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import cn.obvatra.businesses.api.bbus.entity.BillPrintListItem
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.send.utils.colorAll
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.click
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.getString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BBatchPrintingAdapter :
    BaseQuickAdapter<BillPrintListItem, BaseViewHolder>(R.layout.b_item_batch_printing),
    LoadMoreModule {

    var itemCallback: ((item: BillPrintListItem) -> Unit)? = null
    /**
     * Takes no arguments, so listeners must scan data themselves to find the selected items.
     */
    var selectionCallback: (() -> Unit)? = null

    /**
     * The callback runs after the list is replaced, so any count it takes reflects the new items.
     */
    override fun setNewInstance(list: MutableList<BillPrintListItem>?) {
        super.setNewInstance(list)
        selectionCallback?.invoke()
    }

    /**
     * Every row's icon changes, so the whole list is refreshed before the callback runs.
     */
    fun selectAll() {
        data.forEach { it.selected = true }
        notifyDataSetChanged()
        selectionCallback?.invoke()
    }

    /**
     * Mirrors selectAll: the whole list is refreshed, then the callback runs.
     */
    fun unselectAll() {
        data.forEach { it.selected = false }
        notifyDataSetChanged()
        selectionCallback?.invoke()
    }

    override fun convert(holder: BaseViewHolder, item: BillPrintListItem) {
        // Date(Long) treats orderCreateDate as milliseconds since the epoch, and a new formatter
        // in the default locale is built on each bind.
        holder.setText(
            R.id.mOrderCreateDateView,
            SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(item.orderCreateDate))
        )
        holder.setText(R.id.mOrderCodeView, "运单号：${item.billCode}")
        // Copies this row's bill code to the clipboard and shows a short toast.
        holder.getView<View>(R.id.mCopyView).click {
            holder.itemView.context.setClipboardText(item.billCode)
            Toast.makeText(holder.itemView.context, R.string.copy_success, Toast.LENGTH_SHORT).show()
        }
        holder.setText(R.id.mTvReceiveName, item.receiveName)
        holder.setText(R.id.mTvReceivePhone, item.receiveMobile)
        // Province, city and district go on the first line, and the street address goes on the
        // second.
        holder.setText(
            R.id.mTvReceiveAddress,
            "${item.receiveProv}-${item.receiveCity}-${item.receiveDistrict}\n${item.receiveAddress}"
        )
        // All optional sections are hidden first because row views are recycled; without this, a
        // previously expanded row's sections would show on a collapsed one.
        holder.setGone(R.id.mOpenView, true)
        holder.setGone(R.id.mValueAddedServicesView, true)
        holder.setGone(R.id.mGoodsTypeView, true)
        holder.setGone(R.id.mGoodsWeightView, true)
        if (item.open) {
            holder.setGone(R.id.mOpenView, false)
            holder.setText(R.id.mTvSendName, item.sendName)
            holder.setText(R.id.mTvSendPhone, item.sendMobile)
            holder.setText(
                R.id.mTvSendAddress,
                "${item.sendProv}-${item.sendCity}-${item.sendDistrict}\n${item.sendAddress}"
            )
            // Goods type is hidden when it is null or empty, and weight is hidden when it is null.
            holder.setGone(R.id.mGoodsTypeView, item.goodsType.isNullOrEmpty())
            holder.setText(R.id.mTvGoodsType, item.goodsType)
            holder.setGone(R.id.mGoodsWeightView, item.weight == null)
            holder.setText(R.id.mTvGoodsWeight, "${item.weight?.formatDecimal(1)}KG")
            // Collects one line for each value-added service with a listed code; a null valueType
            // or an unlisted code adds nothing.
            val vasString = SpannableStringBuilder()
            item.vasInfos?.forEach {
                // value-added service type codes
                when (it.valueType?.toInt()) {
                    // For codes 2 and 18 the label is followed by the amount; for example, an
                    // amount of "50" gives label(¥50), with the closing ")\n" coloured by
                    // colorAll. With no amount, only the label and a newline are added.
                    2 -> vasString.append(
                        "${item.getString(R.string.order_detail_collection_label)}${
                            if (it.valueAmount.isNullOrEmpty()) {
                                "\n"
                            } else {
                                "(\uffe5${it.valueAmount}${
                                    ")\n".colorAll(context.getColorCompat(R.color.tv_color_text))
                                }"
                            }
                        }"
                    )
                    18 -> vasString.append(
                        "${item.getString(R.string.order_detail_insurance_label)}${
                            if (it.valueAmount.isNullOrEmpty()) {
                                "\n"
                            } else {
                                "(\uffe5${it.valueAmount}${
                                    ")\n".colorAll(context.getColorCompat(R.color.tv_color_text))
                                }"
                            }
                        }"
                    )
                    // Same layout as codes 2 and 18, but the closing bracket is not coloured.
                    1 -> vasString.append(
                        "${item.getString(R.string.order_detail_to_pay_label)}${
                            if (it.valueAmount.isNullOrEmpty()) {
                                "\n"
                            } else {
                                "(\uffe5${it.valueAmount})\n"
                            }
                        }"
                    )
                    5 -> vasString.append("${item.getString(R.string.order_detail_fresh_label)}\n")
                    10 -> vasString.append("签单返回\n")
                    16 -> vasString.append("隐私面单\n")
                    6 -> vasString.append("${item.getString(R.string.order_detail_vip_label)}\n")
                    30 -> vasString.append("特快\n")
                    29 -> vasString.append("标快\n")
                }
            }
            // The section stays hidden when no code matched, and trim drops the last line's
            // trailing newline.
            holder.setGone(R.id.mValueAddedServicesView, vasString.isBlank())
            holder.setText(R.id.mTvValueAddedServices, vasString.trim())
        }
        val ivExpandCollapse = holder.getView<ImageView>(R.id.mOpenClose)
        ivExpandCollapse.setImageResource(
            if (item.open) R.mipmap.icon_arrow_top else R.mipmap.icon_arrow_bottom
        )
        // Flips open on the item and rebinds only this row; the analytics event is sent only when
        // the row expands.
        ivExpandCollapse.click {
            item.open = !item.open
            notifyItemChanged(holder.adapterPosition)
            if (item.open) {
                AnalyticsHelper.onEvent(context, "batch_printing_expand_details")
            }
        }

        val ivSelected = holder.getView<ImageView>(R.id.mItemSelected)
        // The checkbox and background are set on every bind, so recycled views always get them.
        holder.setGone(R.id.mItemSelected, false)
        holder.setBackgroundResource(R.id.mBackground, R.drawable.bg_white_oval_6)
        ivSelected.setImageResource(if (item.selected) R.mipmap.icon_selected else R.mipmap.icon_unselected)
        // Flips the item's selection, tells the listener, then rebinds every row.
        ivSelected.click {
            item.selected = !item.selected
            selectionCallback?.invoke()
            notifyDataSetChanged()
        }
    }
}
