/*
 * Gives grid items in a RecyclerView fixed spacing so the outer rows and columns get wider margins
 * than the inner gaps. For each item it works out the row and column from the item's layout
 * position and the grid's span count, then chooses dp values for the four sides. Other layout
 * managers get zero offsets.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.decoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Works out offsets only, so it draws nothing and holds no state between calls.
 */
class PopDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val position = lp.viewLayoutPosition

        val isGridLayout = parent.layoutManager is GridLayoutManager
        var top = 0
        var bottom = 0
        var left = 0
        var right = 0

        // 非网格布局不设置边距
        if (isGridLayout) {
            val manager = parent.layoutManager as GridLayoutManager
            // Forces the item to fill its whole span width, so the left and right offsets are the
            // only horizontal spacing.
            view.layoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT)

            //GridLayoutManager 的列数
            val spanCount = manager.spanCount

            //item 总数
            val itemCount = if (parent.adapter == null) 0 else parent.adapter!!.itemCount
            //item 总数为奇数时补齐为偶数
            val itemAdjusted = if (itemCount % 2 != 0) itemCount + 1 else itemCount
            // Rows and columns are 1-based. With spanCount 2 and 5 items, itemAdjusted is 6 and
            // the last row is 6 / 2 = 3, so position 4 (row 3) gets the 7/16 last-row margins.
            val line = position / spanCount + 1
            //第一行：上边距16，下边距7
            if (line == 1) {
                top = parent.context.dip(16)
                bottom = parent.context.dip(7)
            }
            //最后一行：上边距7，下边距16
            else if (line == itemAdjusted / spanCount) {
                top = parent.context.dip(7)
                bottom = parent.context.dip(16)
            } else {
                top = parent.context.dip(7)
                bottom = parent.context.dip(7)
            }
            //当前 item 所在列：第一列左边距16，最后一列右边距16，其余为5
            val rank = position % spanCount + 1
            // With spanCount 3, position 4 is column 4 % 3 + 1 = 2, so it is a middle column and
            // gets 5 dp on both sides.
            if (rank == 1) {
                left = parent.context.dip(16)
                right = parent.context.dip(5)
            } else if (rank == spanCount) {
                left = parent.context.dip(5)
                right = parent.context.dip(16)
            } else {
                left = parent.context.dip(5)
                right = parent.context.dip(5)
            }
        }
        // All four values stay 0 when the layout is not a grid, which clears any offset on the
        // item.
        outRect.set(left, top, right, bottom)
    }
}
