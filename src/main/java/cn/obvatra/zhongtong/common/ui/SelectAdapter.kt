/*
 * Shows selectable options, each with its own text, size and colour, and a check icon on the ones
 * marked selected. Selecting one clears every other mark.
 */
package cn.obvatra.zhongtong.common.ui

import android.widget.TextView

import cn.obvatra.zhongtong.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class SelectAdapter : BaseSingleAdapter<SelectBean>(R.layout.item_select) {

    /**
     * Holds the last selected position, or -1 before any selection, so that selecting it again
     * does nothing.
     */
    private var cusPosition = -1

    override fun convert(holder: BaseViewHolder, item: SelectBean) {
        holder.getView<TextView>(R.id.tvContent).apply {
            text = item.content
            textSize = item.textSize
            setTextColor(item.color)
        }
        holder.setVisible(R.id.ivSelect, item.select)
    }

    fun setSelected(position: Int) {
        // Positions outside the list are ignored; in a three-item list only 0 to 2 pass.
        if (position < 0 || position > data.size - 1 || cusPosition == position) {
            return
        }
        cusPosition = position
        data.forEach {
            it.select = false
        }
        data[position].select = true
        notifyDataSetChanged()
    }
}
