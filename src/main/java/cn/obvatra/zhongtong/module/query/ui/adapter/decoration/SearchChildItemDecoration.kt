/*
 * Computes spacing around each RecyclerView item. In a grid, the gaps come from the item's row and
 * column, both derived from its layout position and the span count. In a linear list, each item
 * gets a fixed right gap. Any other layout manager gets no gaps. The item's width is also reset to
 * suit whichever layout manager is attached.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter.decoration

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Gives grid items inner gaps only: outer edges get zero and inner edges get the dip(8) value on
 * both sides. Linear lists get only a right gap.
 */
class SearchChildItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val left: Int
        val right: Int
        val top: Int
        val bottom: Int
        // Cleared first so that a reused rect starts from zero for each item.
        outRect.set(0, 0, 0, 0)
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        if (parent.layoutManager is GridLayoutManager) {
            var count = (parent.layoutManager as GridLayoutManager).spanCount
            // Grid items are stretched to fill their span cell, and the linear branch switches
            // them back to wrap content.
            view.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            // With no adapter the count is 0, and items still get gaps from the row and column
            // tests.
            val allCount = parent.adapter?.itemCount ?: 0
            // round the item count up to an even number to find the last row
            var total = allCount
            if (allCount % 2 != 0) {
                total = allCount + 1
            }
            // Rows and columns are 1-based. With 2 spans and 5 items, total is 6 and the last row
            // is 6 / 2 = 3, so position 4 gives row 3 with top dip(8) and bottom 0.
            val rowPosition = (position / count) + 1
            // The first-row test is checked before the last-row test, so a grid with a single row
            // gets a bottom gap.
            if (rowPosition == 1) {
                top = 0
                bottom = parent.context.dip(8)
            } else if (rowPosition == total / count) {
                top = parent.context.dip(8)
                bottom = 0
            } else {
                top = parent.context.dip(8)
                bottom = parent.context.dip(8)
            }
            val columnPosition = (position % count) + 1
            // With one span every item is column 1, so every item gets only a right gap.
            if (columnPosition == 1) {
                left = 0
                right = parent.context.dip(8)
            } else if (columnPosition == count) {
                left = parent.context.dip(8)
                right = 0
            } else {
                left = parent.context.dip(8)
                right = parent.context.dip(8)
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            top = 0
            bottom = 0
            left = 0
            view.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            // Only the trailing edge gets space here, and it is dip(15) rather than the grid's
            // dip(8).
            right = parent.context.dip(15)
        } else {
            left = 0
            top = 0
            right = 0
            bottom = 0
        }
        outRect.set(left, top, right, bottom)
    }
}
