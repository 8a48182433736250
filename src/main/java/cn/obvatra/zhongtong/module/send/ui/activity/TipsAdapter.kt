/*
 * Adapter listing goods-type names and highlighting those in the view model's selected. That state
 * is read only at bind time, so selection changes show only after the rows rebind.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 物品品类 Tips 适配器
 */
class TipsAdapter(
    private val activity: MyGoodsActivity,
    list: MutableList<String>,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_type_tips, list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvName: TextView = helper.getView(R.id.tvType)
        val mXzImv = helper.getView<ImageView>(R.id.xz_imv)
        val tvType_rl = helper.getView<RelativeLayout>(R.id.tvType_rl)
        tvName.text = item
        // Both branches set all three views because holders are recycled, and a reused row would
        // otherwise keep the previous item's state.
        if (activity.mViewModel.selected.contains(item)) {
            mXzImv.visibility = View.VISIBLE
            tvType_rl.isSelected = true
            tvName.isSelected = true
        } else {
            mXzImv.visibility = View.GONE
            tvType_rl.isSelected = false
            tvName.isSelected = false
        }
    }
}
