/*
 * Shows a waybill's trace entries as a vertical timeline that can be collapsed to its first
 * COLLAPSED_COUNT entries. showMore rewrites each entry's show flag and rebinds all rows. convert
 * then gives hidden rows zero height instead of removing them from data, so expanding needs no
 * reload. convert also chooses connector lines and colors from the row's layout position, treating
 * position 1 as the first trace.
 */
package cn.obvatra.zhongtong.query.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.model.resp.WaybillDetailsResp
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ColorExt
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip

class WaybillDetailsFirstAdapter : BaseSingleAdapter<WaybillDetailsResp.WaybillTraceDTO>
    (R.layout.item_waybill_timeline) {
    companion object {
        const val COLLAPSED_COUNT = 2
    }

    /**
     * Assigning this directly skips the show-flag update and refresh that showMore performs. The
     * show flags keep whatever value the data arrived with until showMore is called.
     */
    var mShowMore: Boolean = false

    fun isShowMore(): Boolean = mShowMore

    fun showMore(showMore: Boolean) {
        mShowMore = showMore
        if (mShowMore) {
            data.forEach {
                it.show = true
            }
        } else {
            // Collapsed: only the first COLLAPSED_COUNT traces stay visible
            data.forEachIndexed { index, wayBillBean ->
                wayBillBean.show = index < COLLAPSED_COUNT
            }
        }
        // Rebinds every row so that convert reapplies heights and line visibility.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: WaybillDetailsResp.WaybillTraceDTO) {
        helper.setText(R.id.mTvDetails, item.desc)
            .setText(R.id.mTvDate, item.date)
            .setText(R.id.mTvTime, item.time)
        val point = helper.getView<View>(R.id.mPoint)
        val tvDate = helper.getView<TextView>(R.id.mTvDate)
        val tvTime = helper.getView<TextView>(R.id.mTvTime)
        val tvDetails = helper.getView<TextView>(R.id.mTvDetails)
        // Example with five traces, collapsed: indices 0 and 1 stay shown at layout positions 1
        // and 2, and position 2 drops its bottom line so the visible timeline ends there. When
        // expanded, the row at position 5 drops it instead.
        if (mShowMore) {
            helper.setGone(R.id.mLineBottom, helper.layoutPosition == data.size)
        } else {
            helper.setGone(R.id.mLineBottom, helper.layoutPosition == COLLAPSED_COUNT)
        }

        if (data.size == 1) {
            helper.setGone(R.id.mLineBottom, true)
        }
        // Both branches set the lines, dot, colors and margin, so a recycled holder never keeps
        // the first trace's highlighted style.
        if (helper.layoutPosition == 1) {
            helper.setGone(R.id.mLineTop, true)
            point.isSelected = true
            tvDate.setTextColor(ColorExt.color(context, R.color.tv_color_title))
            tvTime.setTextColor(ColorExt.color(context, R.color.tv_color_content))
            tvDetails.setTextColor(ColorExt.color(context, R.color.tv_color_title))
            val layoutParams =
                helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = context.dip(18)
        } else {
            helper.setGone(R.id.mLineTop, false)
            point.isSelected = false
            tvDate.setTextColor(ColorExt.color(context, R.color.tv_color_tip))
            tvTime.setTextColor(ColorExt.color(context, R.color.tv_color_tip))
            tvDetails.setTextColor(ColorExt.color(context, R.color.tv_color_tip))
            val layoutParams =
                helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = context.dip(0)
        }
        if (item.show) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }
}
