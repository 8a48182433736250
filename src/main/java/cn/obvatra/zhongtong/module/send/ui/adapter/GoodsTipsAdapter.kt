/*
 * Shows goods type tip strings with one selected row, tracked only by position. `toggleSelect`
 * changes that position and redraws every row; `convert` compares each row's layout position with
 * it to set the selected look and the check icon; `getSelectedItem` returns the chosen text.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obvatra.zhongtong.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class GoodsTipsAdapter : BaseSingleAdapter<String>(R.layout.item_goods_type_tips) {

    /**
     * -1 means nothing is selected, and `getSelectedItem` then returns an empty string.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: String) {
        val contentView = helper.getView<TextView>(R.id.tvType)
        val contentIcon = helper.getView<ImageView>(R.id.xz_imv)
        val contentBg = helper.getView<RelativeLayout>(R.id.tvType_rl)
        contentView.text = item
        contentView.isSelected = selectedPosition == helper.layoutPosition//控制选中颜色
        contentBg.isSelected = selectedPosition == helper.layoutPosition//控制选中颜色
        // The icon follows the background's selected state, so text color, background and icon
        // always agree.
        if (contentBg.isSelected) {
            contentIcon.visibility = View.VISIBLE
        } else {
            contentIcon.visibility = View.GONE
        }

    }

    fun getSelectedItem(): String {
        if (selectedPosition == -1) {
            return ""
        }
        return data[selectedPosition]
    }

    /**
     * Tapping the selected row again clears the selection, while tapping another row moves it.
     * Example: with 1 selected, `toggleSelect(3)` gives 3, and a second `toggleSelect(3)` gives
     * -1.
     */
    fun toggleSelect(position: Int) {
        if (selectedPosition == position) {
            selectedPosition = -1
        } else {
            selectedPosition = position
        }
        notifyDataSetChanged()
    }
}
