/*
 * Binds waybill trace records into timeline rows, each showing date and time taken from scanDate,
 * the description with tappable phone links and the scan type as a status label. The row at layout
 * position 1 is drawn with title-colored text and colored icons, every other row with tip-colored
 * text and gray icons from getGrayIconRes. Both icon lookups map five listed scan types to
 * drawables and return 0 otherwise, which makes the row fall back to the plain mPoint dot.
 */
package cn.obvatra.businesses.order.orderdetail

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.businesses.api.bbus.entity.BWaybillTraceRecordItem
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.linkifyPhoneNumbers
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ResourceUtils
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip
import android.widget.TextView

/**
 * @title  运单详情物流轨迹的adapter
 */
class BWaybillDetailsFirstAdapter : BaseSingleAdapter<BWaybillTraceRecordItem>(R.layout.b_item_waybill_timeline) {
    override fun convert(holder: BaseViewHolder, item: BWaybillTraceRecordItem) {
        // The item at the last adapter position takes the bg_white_bottom_oval_8 drawable; every
        // other item is set back to plain white, so a reused holder drops that drawable.
        if (holder.adapterPosition == itemCount - 1) {
            holder.setBackgroundResource(R.id.clTimeline, R.drawable.bg_white_bottom_oval_8)
        } else {
            holder.setBackgroundColor(R.id.clTimeline, ResourceUtils.getColor(context, R.color.white))
        }
        var date: String
        var time: String
        // Date and time are formatted only when scanDate is present; with a null scanDate the two
        // text views are not written on this bind.
        item.scanDate?.let {
            date = TimeFormatUtils.formatDateTimeWithPattern(item.scanDate!!, "MM-dd")
            time = TimeFormatUtils.formatDateTimeWithPattern(item.scanDate!!, "HH:mm")
            holder.setText(R.id.mTvDate, date).setText(R.id.mTvTime, time)
        }
        val tvDetails = holder.getView<TextView>(R.id.mTvDetails)
        holder.setText(
            R.id.mTvDetails, linkifyPhoneNumbers(item.desc)
        )
        // LinkMovementMethod is set so links produced by linkifyPhoneNumbers respond to taps.
        tvDetails.movementMethod = LinkMovementMethod.getInstance()
        val mPoint = holder.getView<View>(R.id.mPoint)
        val mPointIcon = holder.getView<View>(R.id.mPointIcon)
        val tvDate = holder.getView<TextView>(R.id.mTvDate)
        val tvTime = holder.getView<TextView>(R.id.mTvTime)
        val tvStatus = holder.getView<TextView>(R.id.mTvStatus)
        tvStatus.text = emptyIfNull(item.scanType)
        // mLineBottom is hidden only when layoutPosition equals data.size and shown for every
        // other position.
        if (holder.layoutPosition == data.size) {
            holder.setGone(R.id.mLineBottom, true)
        } else {
            holder.setGone(R.id.mLineBottom, false)
        }
        // Both branches follow one rule for the marker: a blank scanType hides the status label
        // and icon and shows mPoint, while a non-blank one shows the label plus the mapped icon,
        // or mPoint when the lookup gives 0.
        if (holder.layoutPosition == 1) {
            if (!TextUtils.isEmpty(item.scanType)) {
                tvStatus.visibility = View.VISIBLE
                val resId = getIconRes(item.scanType)
                if (resId > 0) {
                    mPointIcon.visibility = View.VISIBLE
                    mPointIcon.setBackgroundResource(resId)
                    mPoint.visibility = View.GONE
                } else {
                    mPointIcon.visibility = View.GONE
                    mPoint.visibility = View.VISIBLE
                }
            } else {
                tvStatus.visibility = View.GONE
                mPointIcon.visibility = View.GONE
                mPoint.visibility = View.VISIBLE
            }
            tvDate.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_title))
            tvTime.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_title))
            tvDetails.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_title))
            tvStatus.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_title))
        } else {
            if (!TextUtils.isEmpty(item.scanType)) {
                tvStatus.visibility = View.VISIBLE
                val resId = getGrayIconRes(item.scanType)
                if (resId > 0) {
                    mPointIcon.visibility = View.VISIBLE
                    mPointIcon.setBackgroundResource(resId)
                    mPoint.visibility = View.GONE
                } else {
                    mPointIcon.visibility = View.GONE
                    mPoint.visibility = View.VISIBLE
                }
            } else {
                tvStatus.visibility = View.GONE
                mPointIcon.visibility = View.GONE
                mPoint.visibility = View.VISIBLE
            }
            tvDate.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_tip))
            tvTime.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_tip))
            tvDetails.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_tip))
            tvStatus.setTextColor(ResourceUtils.getColor(context, R.color.tv_color_tip))
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // The top margin is reset to zero only on rows other than position 1.
            params.topMargin = context.dip(0)
        }
        // Height and visibility are set on every bind, so the item view is shown and sizes to its
        // content whatever state it had before.
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.itemView.visibility = View.VISIBLE
    }


    fun emptyIfNull(s: String?): String {
        return s ?: ""
    }

    /**
     * Returns the colored icon for one of the five listed scan types, for example
     * R.mipmap.yiqianshou for "签收"; null, blank or unlisted values give 0, which convert treats as
     * no icon.
     */
    fun getIconRes(scanType: String?): Int {
        if (scanType.isNullOrBlank()) return 0
        return when (scanType) {
            "收件" -> R.mipmap.yilanjian
            "待取件" -> R.mipmap.daiqujian
            "派件" -> R.mipmap.paisongz
            "签收" -> R.mipmap.yiqianshou
            "运输中" -> R.mipmap.icon_yunshuz
            else ->
                return 0
        }
    }

    /**
     * Same mapping as getIconRes but to the _gry icon variants, used for every row other than
     * position 1.
     */
    fun getGrayIconRes(scanType: String?): Int {
        if (scanType.isNullOrBlank()) return 0
        return when (scanType) {
            "收件" -> R.mipmap.yilanjian_gry
            "待取件" -> R.mipmap.daiqujian_gry
            "派件" -> R.mipmap.paisongz_gry
            "签收" -> R.mipmap.yiqianshou_gry
            "运输中" -> R.mipmap.icon_yunshuz_gry
            else ->
                return 0
        }
    }
}
