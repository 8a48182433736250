/*
 * Horizontal strip of fixed range labels. The keys of monthsOfLabel are the data, selectedPosition
 * marks the highlighted label, and convert paints it. A tap or selectTimestamp moves the
 * selection. Each range is computed on demand as a start that many months back and the current
 * time, both formatted as "yyyy-MM-dd HH:mm:ss".
 */
package cn.obvatra.zhongtong.common.ui.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 功能：搜索时间轴（近一个月、近三个月……），选中一项回调开始、结束时间和文案
 */
class SearchTimeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_time) {

    companion object {
        /**
         * Insertion order matters: the labels run from the shortest range to the longest, and
         * selectTimestamp relies on that.
         */
        private val monthsOfLabel = linkedMapOf("近一个月" to 1, "近三个月" to 3, "近半年" to 6, "近一年" to 12)

        val FACTORY: (Context) -> RecyclerView.LayoutManager = {
            LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * The first label starts selected.
     */
    private var selectedPosition = 0
    private var rangeListener: ((startTime: String?, endTime: String?, label: String) -> Unit)? = null
    private var clickListener: (() -> Unit)? = null

    init {
        setNewInstance(monthsOfLabel.keys.toMutableList())
        setOnItemClickListener { _, _, position ->
            clickListener?.invoke()
            if (position != selectedPosition) {
                selectedPosition = position
                // A full refresh, so both the old and the new highlight are redrawn.
                notifyDataSetChanged()
                val label = data[position]
                val (start, end) = rangeOf(label)
                rangeListener?.invoke(start, end, label)
            }
        }
    }

    /**
     * Selects the shortest range that reaches back to the timestamp (the longest when none does)
     * and gives its start and end time.
     */
    fun selectTimestamp(timestamp: Long): Pair<String, String> {
        // For example, take a timestamp two months old. The one-month start is later than it, but
        // the three-month start is earlier, so the three-month label wins. A timestamp older than
        // a year falls back to the last label.
        val label = data.firstOrNull { startOf(it).timeInMillis <= timestamp } ?: data.last()
        selectedPosition = data.indexOf(label)
        notifyDataSetChanged()
        return rangeOf(label)
    }

    private fun startOf(label: String) = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsOfLabel.getValue(label)) }

    private fun rangeOf(label: String): Pair<String, String> {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return format.format(startOf(label).time) to format.format(Calendar.getInstance().time)
    }

    fun setRangeListener(listener: (startTime: String?, endTime: String?, label: String) -> Unit) {
        rangeListener = listener
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // layoutPosition counts header rows, so they are subtracted before comparing with the data
        // index held in selectedPosition.
        val selected = holder.layoutPosition - headerLayoutCount == selectedPosition
        holder.getView<TextView>(R.id.tvTime).run {
            text = item
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.tv_color_title))
            setBackgroundResource(if (selected) R.drawable.bg_search_time_selected else R.drawable.bg_gray_oval_4)
        }
    }
}
