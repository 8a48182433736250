/*
 * Lists hot cities as labels, with at most one shown selected.
 */
package cn.obvatra.zhongtong.ext

import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The hot-city row of the area picker; the city at selectedPosition (-1 for none) is shown
 * selected.
 */
class ProvinceCityDistrictAdapter : BaseQuickAdapter<HotCities, BaseViewHolder>(R.layout.item_province_city_district_hot) {
    /**
     * Setting this redraws every row, so both the old and the new selected row update.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: HotCities) {
        holder.setText(R.id.tvHotCity, item.text)
        // Selection is compared with the row's adapter position at the time it is bound.
        holder.getView<android.widget.TextView>(R.id.tvHotCity).isSelected = holder.adapterPosition == selectedPosition
    }
}
