/*
 * Lists the user's couriers, and each row takes one of three looks: left the job, on vacation, or
 * active. Every branch sets the visibility of the status label, the delete icon and the order
 * button, so a recycled row keeps none of its earlier item's state. Name and region are filled the
 * same way for every state.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat

class MyExpressManAdapter :
    BaseQuickAdapter<ExpressManResp, BaseViewHolder>(R.layout.item_my_expressman_list) {
    override fun convert(holder: BaseViewHolder, item: ExpressManResp) {
        // This is checked before `isVacation`, so an item with both flags shows as left ("已离职").
        // Only this state shows the delete icon and hides the order button.
        if (item.isDimission) {
            holder.setGone(R.id.ivDelete, false)
            holder.setGone(R.id.mTvOrderTa, true)
            holder.setGone(R.id.mTvStatus, false)
            holder.setText(R.id.mTvStatus, "已离职")
            holder.setTextColor(R.id.mTvStatus, context.getColorCompat(R.color.tv_color_tip))
            holder.setImageResource(R.id.ivAvatar, R.mipmap.icon_courier_leave)
            holder.setBackgroundResource(R.id.mTvStatus, R.drawable.drawable_bg_frame_gray_12)
        } else if (item.isVacation) {
            holder.setGone(R.id.mTvStatus, false)
            holder.setText(R.id.mTvStatus, "休假中")
            holder.setText(R.id.mTvOrderTa, "下单给替补")
            holder.setGone(R.id.ivDelete, true)
            holder.setGone(R.id.mTvOrderTa, false)
            holder.setTextColor(R.id.mTvStatus, context.getColorCompat(R.color.orange_top_tip_text))
            holder.setBackgroundResource(R.id.mTvStatus, R.drawable.drawable_bg_frame_orange_12)
            holder.setImageResource(R.id.ivAvatar, R.mipmap.icon_courier)
        } else {
            holder.setImageResource(R.id.ivAvatar, R.mipmap.icon_courier)
            holder.setGone(R.id.mTvStatus, true)
            holder.setGone(R.id.ivDelete, true)
            holder.setGone(R.id.mTvOrderTa, false)
            holder.setText(R.id.mTvOrderTa, "下单给Ta")
        }
        holder.setText(R.id.tvName, item.name)
        // Joins province, city and district with hyphens, for example "A-B-C".
        holder.setText(
            R.id.tvRegion,
            "${item.siteProvince}-${item.siteCity}-${item.siteDistrict}"
        )
    }

}
