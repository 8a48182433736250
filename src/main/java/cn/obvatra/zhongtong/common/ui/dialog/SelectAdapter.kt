/*
 * Binds each SelectBean's text, size, color and check-mark visibility to a row.
 * setSelectedPosition moves the single check mark by rewriting the beans' select flags and
 * redrawing the list.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.widget.TextView
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class SelectAdapter : BaseSingleAdapter<SelectBean>(R.layout.item_select) {
    override fun convert(holder: BaseViewHolder, item: SelectBean) {
        holder.getView<TextView>(R.id.tvContent).run {
            text = item.content
            textSize = item.textSize
            setTextColor(item.color)
        }
        holder.setVisible(R.id.ivSelect, item.select)
    }

    /**
     * 选中指定位置的item
     */
    private var selectedPosition = -1

    /**
     * Positions outside 0..size-1 are ignored, and so is a repeat of the last applied position.
     * selectedPosition starts at -1, so the first valid call always applies. Every flag is cleared
     * before one is set, so at most one item ends up selected.
     */
    fun setSelectedPosition(position: Int) {
        if (position < 0 || position > data.size - 1) {
            return
        }
        if (selectedPosition == position) {
            return
        }
        selectedPosition = position
        data.forEach { it.select = false }
        data[position].select = true
        notifyDataSetChanged()
    }
}
