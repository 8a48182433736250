/*
 * Shows goods labels as a single-choice list whose tenth row (layout position 9) can expand into a
 * free-text field. The text in that field is stored in SpConstants.otherGoods: convert fills the
 * field from it, OtherGoodsTextWatcher writes each edit back to it, and setOtherGoods overwrites
 * it. The selected index is kept here and is read by GoodsWeighItemDecoration to size that row's
 * right margin.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.SpConstants
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yalantis.ucrop.util.ScreenUtils
import com.brivitro.base.common.ActivityStack
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.px2dip

class GoodsWeightAdapter : BaseSingleAdapter<String>(R.layout.item_goods_type) {
    /**
     * -1 means nothing is selected, so getSelectedItem returns an empty string instead of indexing
     * data.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: String) {
        val textView = helper.getView<TextView>(R.id.goods_desc_tv)
        textView.text = item
        // The selected state drives the label's look, and at position 9 it also decides whether
        // the text field is shown.
        textView.isSelected = selectedPosition == helper.layoutPosition
        helper.getView<ImageView>(R.id.delete_goods_imv).setOnClickListener { clearOtherGoods(helper, it) }
        // Label width in dp, found as (screen width in dp − 88) / 3; for a 360dp-wide screen this
        // gives (360 − 88) / 3 ≈ 90.7.
        var textWith = 0f
        try {
            val recyclerView = recyclerView
            val screenWidth = ScreenUtils.getScreenWidth(context)
            textWith =
                (recyclerView.context.px2dip(screenWidth) - 88) / 3
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            val activity: FragmentActivity? =
                ActivityStack.instance.topActivity as FragmentActivity?
            if (activity != null) {
                val recyclerView = recyclerView
                val screenWidth = ScreenUtils.getScreenWidth(activity)
                textWith =
                    (recyclerView.context.px2dip(screenWidth) - 88) / 3
            }
        }
        if (helper.layoutPosition == 9) {
            if (textView.isSelected) {
                helper.getView<RelativeLayout>(R.id.goods_other_rl).visibility = View.VISIBLE
                //设置 otherGoods 框大小
                val width = recyclerView.context.dip(textWith) + 3
                val height = recyclerView.context.dip(34)
                textView.layoutParams = RelativeLayout.LayoutParams(width, height)
                recyclerView.requestLayout()
            } else {
                helper.getView<RelativeLayout>(R.id.goods_other_rl).visibility = View.GONE
            }
        } else {
            helper.getView<RelativeLayout>(R.id.goods_other_rl).visibility = View.GONE
        }
        // Every bound row's field is filled from the shared value, so all rows show the same text.
        helper.getView<EditText>(R.id.goods_other_edit).setText(SpConstants.otherGoods)
        helper.getView<EditText>(R.id.goods_other_edit).addTextChangedListener(OtherGoodsTextWatcher(helper))
    }

    /**
     * Clearing the field fires the watcher, which stores the empty text and hides the delete icon.
     */
    private fun clearOtherGoods(helper: BaseViewHolder, view: View) {
        helper.getView<EditText>(R.id.goods_other_edit).setText("")
    }


    fun getSelectedItem(): String {
        return if (selectedPosition != -1) {
            data[selectedPosition]
        } else ""
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Unlike selectPosition, this does not redraw the list, so rows already on screen keep their
     * old state until they are bound again.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setOtherGoods(otherGoods: String) {
        SpConstants.otherGoods = otherGoods
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    class OtherGoodsTextWatcher(private val helper: BaseViewHolder) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * An empty text makes the delete icon INVISIBLE rather than GONE, so it keeps its space in
         * the layout.
         */
        override fun afterTextChanged(s: Editable?) {
            SpConstants.otherGoods = s.toString()
            if (s.toString().isNotEmpty()) {
                helper.getView<ImageView>(R.id.delete_goods_imv).visibility = View.VISIBLE
            } else {
                helper.getView<ImageView>(R.id.delete_goods_imv).visibility = View.INVISIBLE
            }
        }

    }
}
