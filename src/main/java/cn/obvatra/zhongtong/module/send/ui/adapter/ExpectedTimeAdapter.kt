/*
 * Shows pickup time slots as a list in which the user picks one usable slot. The adapter keeps two
 * records of the choice that must agree: `selectedPosition`, an index into `data`, and each item's
 * own `select` flag, which is what `convert` draws. `setList` works out the index from the flags
 * that arrive with the list. `selectPosition` updates both records and redraws, and
 * `getSelectedItem` reads the index back.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class ExpectedTimeAdapter :
    BaseSingleAdapter<SitePickUpTime>(R.layout.item_expected_time) {
    /**
     * -1 means nothing is selected, in which case `getSelectedItem` returns null.
     */
    private var selectedPosition = -1
    var allowDeselect: Boolean = false // 为 true 时，再次点击已选中项不会取消选中

    override fun convert(holder: BaseViewHolder, item: SitePickUpTime) {
        // The check mark follows `item.select`, not `selectedPosition`, and unusable slots are
        // drawn in the tip color.
        holder.setText(R.id.mTvTime, item.showTime)
            .setVisible(R.id.mIvSelect, item.select)
            .setTextColor(
                R.id.mTvTime,
                if (item.isUsable) {
                    context.getColorCompat(R.color.tv_color_title)
                } else {
                    context.getColorCompat(R.color.tv_color_tip)
                }
            )
    }

    fun getSelectedItem(): SitePickUpTime? {
        if (selectedPosition == -1) {
            return null
        }
        return data[selectedPosition]
    }

    /**
     * A negative position clears only the index: the flags stay as they are and no redraw happens.
     * Taps on unusable items change nothing. Example: with `allowDeselect` false and index 2
     * selected, tapping 2 again sets the index to -1 and flips item 2's flag to false.
     */
    fun selectPosition(position: Int) {
        if (position < 0) {
            selectedPosition = -1
        } else {
            val item = data[position]
            if (item.isUsable) {
                if (selectedPosition == position && !allowDeselect) {
                    selectedPosition = -1
                    item.select = !item.select
                } else {
                    selectedPosition = position
                    // Clears every other item's flag so only the tapped row shows the check mark.
                    data.forEachIndexed { index, datum ->
                        datum.select = position == index
                    }
                }

                notifyDataSetChanged()
            }
        }
    }

    /**
     * Resets the index first, so a null or empty list leaves nothing selected. Unusable items lose
     * their flag, and if several usable items arrive selected, the index of the last one wins.
     */
    override fun setList(list: Collection<SitePickUpTime>?) {
        selectedPosition = -1
        list?.forEachIndexed { index, sitePickUpTime ->
            if (!sitePickUpTime.isUsable) {
                sitePickUpTime.select = false
            }
            if (sitePickUpTime.select) {
                selectedPosition = index
            }
        }
        super.setList(list)
    }
}
