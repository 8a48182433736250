/*
 * Shows date strings as a single-choice list. selectPosition records the chosen index and redraws
 * every row, so the chosen row gets blue text on a white background and every other row gets the
 * default text colour on a transparent background.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import android.widget.TextView
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class ExpectedDateAdapter : BaseSingleAdapter<String>(R.layout.item_expected_date) {

    /**
     * Starts at 0, so the first date shows as selected before selectPosition is ever called.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvDate = helper.getView<TextView>(R.id.tvDate)
        tvDate.text = item
        if (selectedPosition==helper.layoutPosition){
            tvDate.setTextColor(context.getColorCompat(R.color.base_blue))
            tvDate.setBackgroundResource(R.color.white)
        }else{
            tvDate.setTextColor(context.getColorCompat(R.color.tv_color_text))
            tvDate.setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * Redraws the whole list so the old row is reset and the new row is highlighted; an
     * out-of-range index leaves no row highlighted.
     */
    fun selectPosition(position:Int){
        selectedPosition = position
        notifyDataSetChanged()
    }

}
