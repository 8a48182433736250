/*
 * Shows search suggestion rows and colors the leading part of each title that matches the current
 * keyword in base blue. It displays at most SEARCH_HISTORY_MAX_SIZE rows. setKeyword stores the
 * keyword and rebinds every row, and convert reads it on each bind.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import kotlin.math.min

/**
 * 功能：搜索结果列表数据
 */
const val SEARCH_HISTORY_MAX_SIZE = 8

class SearchChildAdapter : BaseSingleAdapter<SearchChildEntity>(R.layout.item_search_child) {

    private var keyword: String = ""

    override fun convert(holder: BaseViewHolder, item: SearchChildEntity) {
        val textView = holder.getView<TextView>(R.id.tvTitle)
        // The close icon is hidden whenever showClose is false.
        holder.setText(R.id.tvTitle, item.title).setGone(R.id.ivClose, !item.showClose)
        // 标题以关键字开头时高亮前缀
        if (item.title.startsWith(keyword)) {
            val spannableString = SpannableString(item.title)
            // The span covers indices 0 until the keyword length, so keyword "75" on title "7512"
            // colors only "75".
            spannableString.setSpan(
                ForegroundColorSpan(context.getColorCompat(R.color.base_blue)),
                0,
                keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        } else {
            textView.text = item.title
        }
    }

    fun setKeyword(waybill: String) {
        keyword = waybill
        // All rows are rebound because the highlight on rows already bound still reflects the old
        // keyword.
        notifyDataSetChanged()
    }

    override fun getDefItemCount(): Int {
        // Caps the displayed count without trimming the data, so 12 entries show only the first 8
        // rows.
        return min(super.getDefItemCount(), SEARCH_HISTORY_MAX_SIZE)
    }
}
