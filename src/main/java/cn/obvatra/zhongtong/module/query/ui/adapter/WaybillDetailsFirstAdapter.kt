/*
 * Renders one waybill trace entry per timeline row and can collapse the list to its first entries.
 * convert chooses a row's look from its position. Layout position 1 gets a full-color status icon
 * and title-colored text. Other rows get gray text, and either a gray status icon or a plain dot
 * depending on showStatus. Each item's show flag decides whether its row takes any space.
 * applyShowAll rewrites those flags and rebinds every row, while assigning showAll directly only
 * changes what isShowAll reports.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.linkifyPhoneNumbers
import cn.obvatra.zhongtong.module.query.model.Agent
import cn.obvatra.zhongtong.module.query.model.Arrived
import cn.obvatra.zhongtong.module.query.model.Canceled
import cn.obvatra.zhongtong.module.query.model.Collected
import cn.obvatra.zhongtong.module.query.model.Dispatching
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.Problem
import cn.obvatra.zhongtong.module.query.model.Received
import cn.obvatra.zhongtong.module.query.model.Return
import cn.obvatra.zhongtong.module.query.model.Signed
import cn.obvatra.zhongtong.module.query.model.Transiting
import cn.obvatra.zhongtong.module.query.model.getBillDes
import cn.obvatra.zhongtong.module.query.model.resp.WaybillDetailsResp
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip

class WaybillDetailsFirstAdapter : BaseSingleAdapter<WaybillDetailsResp.WaybillTraceDTO>(R.layout.item_waybill_timeline) {
    /**
     * The current expand state, which applyShowAll writes together with the items' show flags.
     */
    var showAll: Boolean = true

    override fun convert(holder: BaseViewHolder, item: WaybillDetailsResp.WaybillTraceDTO) {
        // Compares adapterPosition with itemCount to give the last row a background with rounded
        // bottom corners. Every other row gets plain white, so a recycled last row loses its
        // corners.
        if (holder.adapterPosition == itemCount - 1) {
            holder.setBackgroundResource(R.id.clTimeline, R.drawable.bg_white_bottom_oval_8)
        } else {
            holder.setBackgroundColor(R.id.clTimeline, context.getColorCompat(R.color.white))
        }
        val mTvDetails = holder.getView<TextView>(R.id.mTvDetails)
        // Phone numbers in the description become link spans, and the LinkMovementMethod set below
        // lets taps on those spans reach their click handlers.
        holder
            .setText(R.id.mTvDetails, linkifyPhoneNumbers(item.desc))
            .setText(R.id.mTvDate, item.date)
            .setText(R.id.mTvTime, item.time)
        mTvDetails.movementMethod = LinkMovementMethod.getInstance()

        val mPoint = holder.getView<View>(R.id.mPoint)
        val mPointIcon = holder.getView<View>(R.id.mPointIcon)
        val mTvDate = holder.getView<TextView>(R.id.mTvDate)
        val mTvTime = holder.getView<TextView>(R.id.mTvTime)
        val mTvStatus = holder.getView<TextView>(R.id.mTvStatus)
        mTvStatus.text = getBillDes(item.waybillStatus)
        // The bottom connector line is hidden when layoutPosition equals data.size; for example,
        // with three traces the row at layout position 3 loses it.
        holder.setGone(R.id.mLineBottom, holder.layoutPosition == data.size)
        // Layout position 1 is the highlighted row: its status text and icon are always visible,
        // and the icon is the full-color one for its waybillStatus.
        if (holder.layoutPosition == 1) {
            mTvStatus.visibility = View.VISIBLE
            mPointIcon.visibility = View.VISIBLE
            // Problem and Return share one icon, as do Signed and Agent. Any status not matched
            // here falls back to the regular icon.
            mPointIcon.setBackgroundResource(
                if (item.waybillStatus == Pending.code) {
                    R.mipmap.icon_pending
                } else if (item.waybillStatus == Problem.code || item.waybillStatus == Return.code) {
                    R.mipmap.icon_problem
                } else if (item.waybillStatus == Transiting.code) {
                    R.mipmap.icon_transiting
                } else if (item.waybillStatus == Collected.code) {
                    R.mipmap.icon_collected
                } else if (item.waybillStatus == Received.code) {
                    R.mipmap.icon_received
                } else if (item.waybillStatus == Dispatching.code) {
                    R.mipmap.icon_dispatching
                } else if (item.waybillStatus == Arrived.code) {
                    R.mipmap.icon_arrived
                } else if (item.waybillStatus == Signed.code || item.waybillStatus == Agent.code) {
                    R.mipmap.icon_signed
                } else if (item.waybillStatus == Canceled.code) {
                    R.mipmap.icon_canceled
                } else {
                    R.mipmap.icon_regular
                }
            )
            mTvDate.setTextColor(context.getColorCompat(R.color.tv_color_title))
            mTvTime.setTextColor(context.getColorCompat(R.color.tv_color_title))
            mTvDetails.setTextColor(context.getColorCompat(R.color.tv_color_title))
            mTvStatus.setTextColor(context.getColorCompat(R.color.tv_color_title))
        } else {
            // Other rows show their status only when showStatus is set. They then use the gray
            // variant of the same status-to-icon mapping and hide the plain dot.
            if (item.showStatus) {
                mTvStatus.visibility = View.VISIBLE
                mPointIcon.visibility = View.VISIBLE
                mPointIcon.setBackgroundResource(
                    if (item.waybillStatus == Pending.code) {
                        R.mipmap.icon_pending_gray
                    } else if (item.waybillStatus == Problem.code || item.waybillStatus == Return.code) {
                        R.mipmap.icon_problem_gray
                    } else if (item.waybillStatus == Transiting.code) {
                        R.mipmap.icon_transiting_gray
                    } else if (item.waybillStatus == Collected.code) {
                        R.mipmap.icon_collected_gray
                    } else if (item.waybillStatus == Received.code) {
                        R.mipmap.icon_received_gray
                    } else if (item.waybillStatus == Dispatching.code) {
                        R.mipmap.icon_dispatching_gray
                    } else if (item.waybillStatus == Arrived.code) {
                        R.mipmap.icon_arrived_gray
                    } else if (item.waybillStatus == Signed.code || item.waybillStatus == Agent.code) {
                        R.mipmap.icon_signed_gray
                    } else if (item.waybillStatus == Canceled.code) {
                        R.mipmap.icon_canceled_gray
                    } else {
                        R.mipmap.icon_regular_gray
                    }
                )
                mPoint.visibility = View.GONE
            } else {
                // Without a status, the row shows only the plain dot on the timeline.
                mTvStatus.visibility = View.GONE
                mPointIcon.visibility = View.GONE
                mPoint.visibility = View.VISIBLE
            }
            mTvDate.setTextColor(context.getColorCompat(R.color.tv_color_tip))
            mTvTime.setTextColor(context.getColorCompat(R.color.tv_color_tip))
            mTvDetails.setTextColor(context.getColorCompat(R.color.tv_color_tip))
            mTvStatus.setTextColor(context.getColorCompat(R.color.tv_color_tip))
            // The top margin is reset to 0 only on this path; the highlighted branch leaves the
            // margin as it is.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.topMargin = context.dip(0)
        }
        // A hidden row gets height 0 as well as GONE, so it takes no space in the list.
        // WRAP_CONTENT is restored on the visible path because a recycled view keeps whatever
        // height was last set on it.
        if (item.show) {
            holder.itemView.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            holder.itemView.visibility = View.VISIBLE
        } else {
            holder.itemView.layoutParams.height = 0
            holder.itemView.visibility = View.GONE
        }
    }

    fun isShowAll(): Boolean = showAll

    /**
     * Sets every item's show flag and then rebinds all rows so that convert applies the flags. For
     * example, five traces collapsed leave indices 0 and 1 visible and give indices 2 to 4 height
     * 0.
     */
    fun applyShowAll(showAll: Boolean) {
        this.showAll = showAll
        if (showAll) {
            data.forEach { it.show = true }
        } else {
            // collapsed: only the first entries stay visible
            data.forEachIndexed { index, waybillTraceDTO -> waybillTraceDTO.show = index < VISIBLE_LIMIT }
        }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * The number of trace entries, counted from index 0 of data, that stay visible while
         * collapsed.
         */
        const val VISIBLE_LIMIT = 2
    }
}
