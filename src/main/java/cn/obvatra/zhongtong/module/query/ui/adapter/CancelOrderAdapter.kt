/*
 * Renders each cancellation reason string as a selectable row. The row whose layout position
 * equals selectedPosition gets the blue drawable and white text, and every other row gets the gray
 * drawable and the title text color.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter

import android.graphics.Color
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class CancelOrderAdapter : BaseSingleAdapter<String>(R.layout.item_cancel_order) {

    /**
     * Starts at 0, so the first reason is highlighted. Assigning it does not rebind rows, so the
     * new style appears only once convert runs again.
     */
    @JvmField
    var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvReason, item)
        if (selectedPosition == helper.layoutPosition) {
            helper.setBackgroundResource(
                R.id.tvReason,
                R.drawable.drawable_bg_blue_btn_20
            )
            helper.setTextColor(R.id.tvReason, Color.WHITE)
        } else {
            helper.setBackgroundResource(
                R.id.tvReason,
                R.drawable.drawable_bg_gray_btn_20
            )
            helper.setTextColor(R.id.tvReason, helper.itemView.resources.getColor(R.color.tv_color_title))
        }
    }

}
