/*
 * Binds each HomeItemEntity to the business_home_item layout. The entity name becomes the title
 * text, and its icon is drawn above that text.
 */
package cn.obvatra.businesses.main.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BusinessHomeAdapter :
    BaseQuickAdapter<HomeItemEntity, BaseViewHolder>(R.layout.business_home_item) {
 
    override fun convert(holder: BaseViewHolder, item: HomeItemEntity) {
        holder.getView<TextView>(R.id.tv_item_title).let {
            it.text = item.name
            // The four slots are start, top, end and bottom, so only the top slot gets the icon,
            // sized to its intrinsic bounds.
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(context, item.iconId),
                null,
                null
            )
        }

    }


}
