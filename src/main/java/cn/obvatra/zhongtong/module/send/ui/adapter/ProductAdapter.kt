/*
 * Renders selectable delivery products as rows that together look like one card. `convert` fills
 * the image, tags, arrival time and either the price or a hint, then `updateItemBackground`
 * chooses the row's corner shape from its position. Price and hint views are hidden first and
 * shown again only when there is a value, so a recycled row starts blank. The explanation view is
 * registered for child clicks so that taps on it reach the adapter's child click listener.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import android.graphics.Paint
import android.widget.TextView

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.resp.Product

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class ProductAdapter : BaseSingleAdapter<Product>(R.layout.item_product) {

    init {
        addChildClickViewIds(R.id.tvExplanation)
    }

    private fun updateItemBackground(holder: BaseViewHolder) {

        // The title is hidden on every row but the first; row 0 always shows it here, so a
        // recycled row does not keep it hidden.
        holder.setGone(R.id.title, holder.adapterPosition != 0)
        // Background by position: a single item gets fully rounded corners; the first of several
        // gets the top shape; the last gets the bottom-rounded shape and hides its divider; all
        // others are plain white. Example: with 3 items, rows 0, 1 and 2 get rect, white and
        // bottom.
        if (this.recyclerView.adapter != null && this.recyclerView.adapter!!.itemCount == 1) {
            holder.setBackgroundResource(R.id.ll_item, R.drawable.bg_product_item_radius)
        } else if (holder.adapterPosition == 0) {
            holder.setBackgroundResource(R.id.ll_item, R.drawable.bg_product_item_rect)
        } else if (this.recyclerView.adapter != null && holder.adapterPosition == this.recyclerView.adapter!!.itemCount - 1) {
            holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_bottom_white_10)
                .setGone(R.id.divider, true)
        } else {
            holder.setBackgroundResource(R.id.ll_item, R.color.white)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Product) {
        // Arrival time is shown only when both day and time exist, as "/" + day + time + "前"
        // (before).
        holder.setImageResource(R.id.ivProduct, item.getProductResId())
            .setText(R.id.tvTitle, item.productShortName)
            .setGone(R.id.tvArriveTime, item.starUnionArriveTime.isNullOrEmpty() || item.starUnionArriveDay.isNullOrEmpty())
            .setText(
                R.id.tvArriveTime,
                "/${item.starUnionArriveDay}${item.starUnionArriveTime}前"
            ).setGone(R.id.time, item.productIntroduction.isNullOrEmpty())
            .setText(R.id.time, "/${item.productIntroduction}")
            .setGone(R.id.tvVipTag, !item.isShowVipTag())
            .setGone(R.id.tvFastTag, !item.isShowFastTag())
            .setImageResource(
                R.id.ivSelect,
                if (item.isSelected) R.mipmap.icon_selected else R.mipmap.icon_unselected
            )
            .setGone(R.id.tvExplanation, item.productExplanation.isNullOrEmpty())
            .setText(R.id.tvExplanation, item.productExplanation)
            .setTextColorRes(R.id.tvPrice, R.color.color_orange)
            .setGone(R.id.tvHint, true)
            .setGone(R.id.tvPrice, true)
            .setGone(R.id.disTvPrice, true)
        // When prices are shown, the original price is struck through and the current price gets
        // the suffix "起" (from). The price turns grey only when `priceColor` is exactly false;
        // null keeps it orange. Otherwise the hint text replaces the prices.
        if (item.productShowPrice) {
            // 原价
            item.originalTotalPrice?.let {
                holder.setText(R.id.disTvPrice, "¥$it")
                    .setGone(R.id.disTvPrice, false)
                val paint = holder.getView<TextView>(R.id.disTvPrice).paint
                // This assignment replaces all paint flags with strike-through only, which is why
                // anti-aliasing is switched back on after it.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }
            // 折扣价
            item.totalPrice?.let {
                holder.setText(R.id.tvPrice,"¥$it"+"起")
                    .setTextColorRes(
                        R.id.tvPrice,
                        if (item.priceColor == false) R.color.tv_color_content else R.color.color_orange
                    )
                    .setGone(R.id.tvPrice, false)
            }
        } else {
            holder.setText(R.id.tvHint, item.productHint)
                .setGone(R.id.tvHint, false)
        }
        // Runs last so the position-based background and title visibility are applied on top of
        // the content.
        updateItemBackground(holder)
    }
}
