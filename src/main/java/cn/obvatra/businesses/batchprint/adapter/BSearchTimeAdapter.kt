/*
 * A horizontal strip of the most recent seven days. dates holds their timestamps, each item shows
 * its day as MM-dd, and the item at selectedPosition is drawn highlighted. A tap on a different
 * day, or a call to selectDate, goes through select, which moves the highlight and returns that
 * day's 00:00:00 and 23:59:59 strings. Only taps notify rangeListener; selectDate leaves reporting
 * to its caller.
 */
package cn.obvatra.businesses.batchprint.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import com.brivitro.print.console.ext.getRecentDates
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 功能：按天筛选的日期轴（最近七天），选中一天回调当天的开始、结束时间和文案
 */
class BSearchTimeAdapter : BaseQuickAdapter<SearchTimeEntity, BaseViewHolder>(R.layout.item_search_time) {

    companion object {
        private const val DAYS = 7

        fun createLayoutManager(context: Context?): RecyclerView.LayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The reversal fixes which day sits at index 0, and that day is the one selected when the
     * strip is created.
     */
    private val dates = getRecentDates(DAYS).reversed()
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * This index is used for both dates and data, which stay aligned because data is built from
     * dates in the same order.
     */
    private var selectedPosition = 0
    private var rangeListener: ((startTime: String?, endTime: String?, label: String) -> Unit)? = null

    init {
        // The labels are formatted once, here, so the strip keeps showing the days as they were
        // when the adapter was constructed.
        setNewInstance(dates.map { SearchTimeEntity(SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(it))) }.toMutableList())
        setOnItemClickListener { _, _, position ->
            if (position != selectedPosition) {
                val (start, end) = select(position)
                // The label passed to the listener is the MM-dd text shown on the tapped item.
                rangeListener?.invoke(start, end, data[position].name)
            }
        }
    }

    fun setRangeListener(listener: (startTime: String?, endTime: String?, label: String) -> Unit) {
        rangeListener = listener
    }

    /**
     * 选中时间戳所在的那一天（不在列表中时选中第一项），返回当天的开始、结束时间
     */
    fun selectDate(timestamp: Long): Pair<String?, String?> {
        val day = dayFormat.format(Date(timestamp))
        // Days are compared as yyyy-MM-dd strings in the default time zone, so any timestamp
        // within a listed day finds that day.
        return select(dates.indexOfFirst { dayFormat.format(Date(it)) == day }.coerceAtLeast(0))
    }

    private fun select(position: Int): Pair<String?, String?> {
        selectedPosition = position
        // Every item is rebound, so both the old highlight and the new one are redrawn.
        notifyDataSetChanged()
        val day = dayFormat.format(Date(dates[position]))
        // For a day formatted as D, the pair is "D 00:00:00" to "D 23:59:59"; each bound is a
        // string, not a timestamp.
        return "$day 00:00:00" to "$day 23:59:59"
    }

    override fun convert(holder: BaseViewHolder, item: SearchTimeEntity) {
        // layoutPosition counts header views, so headerLayoutCount is subtracted to get the data
        // index. With one header, the third data item has layoutPosition 3 and data index 2.
        val selected = holder.layoutPosition - headerLayoutCount == selectedPosition
        holder.getView<TextView>(R.id.tvTime).run {
            text = item.name
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.tv_color_title))
            setBackgroundResource(if (selected) R.drawable.bg_search_time_selected else R.drawable.bg_gray_oval_4)
        }
    }
}
