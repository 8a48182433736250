/*
 * Spaces the goods grid by setting each item's offsets from its row and column. It needs a
 * GridLayoutManager and a GoodsWeightAdapter, because both casts fail on anything else.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.module.send.ui.adapter.GoodsWeightAdapter
import com.yalantis.ucrop.util.ScreenUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.px2dip

class GoodsWeighItemDecoration:RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount

        val childLayoutPosition =
            (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        // The count is rounded up to even, so 9 items become 10; with a span count of 2 that gives
        // 5 rows.
        val itemCount = if (parent.adapter == null) 0 else parent.adapter?.itemCount
        var evenItemCount = itemCount
        if (itemCount != null) {
            if (itemCount % 2 != 0) {
                evenItemCount = itemCount + 1
            }
        }
        // Row and column are 1-based; for example, with a span count of 3, position 4 is in row 2,
        // column 2.
        val currentRow = childLayoutPosition / spanCount+1
        val maxRow = evenItemCount!! / spanCount

        // Only the first row has no top gap; every other row, the last one included, gets 13dp.
        var top = if (currentRow == 1) 0 else if (currentRow == maxRow) parent.context.dip(13) else parent.context.dip(13)
        var bottom = 0

        val currentColumn = childLayoutPosition % spanCount + 1

        var right: Int
        var left: Int

        // Inner edges get an 11dp gap and outer edges get none, except in middle columns, which
        // get gaps on both sides.
        if (currentColumn == 1) {
            right = parent.context.dip(11)
            left = 0
        } else if (currentColumn == spanCount) {
            right = 0
            left = parent.context.dip(11)
        } else {
            right = parent.context.dip(11)
            left = parent.context.dip(11)
        }

        // When position 9 is selected, its negative right offset of (2 × width + 29)dp lets it
        // stretch across the cells to its right. For a 90dp label width this is −209dp. It uses
        // the same width formula as GoodsWeightAdapter.convert, so the two must stay in step.
        if (childLayoutPosition == 9){
            top = parent.context.dip(13)
            val screenWidth = ScreenUtils.getScreenWidth(view.context)
            val textWith =
                (parent.context.px2dip(screenWidth) - 88) / 3
            val goodsWeightAdapter = (parent.adapter as GoodsWeightAdapter)
            right = if (goodsWeightAdapter.getSelectedPosition()== 9){
                -parent.context.dip(textWith * 2 + 44 - 15)
            }else{
                parent.context.dip(11)
            }
            left = 0
        }

        outRect.set(left, top, right, bottom)
    }
}
