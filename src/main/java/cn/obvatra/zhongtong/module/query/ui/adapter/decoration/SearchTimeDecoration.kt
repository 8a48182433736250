/*
 * Adds 10dp of right spacing after every item except the last one in the adapter.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * 功能：搜索时间轴 分割线
 */
class SearchTimeDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // With 3 items, positions 0 and 1 get 10dp and position 2 gets 0. With no adapter the
        // count is 0, so every item gets 10dp.
        val lastPosition = parent.adapter?.itemCount ?: 0
        if (position != lastPosition - 1) {
            outRect.right = parent.context.dip(10)
        } else {
            outRect.right = 0
        }
    }
}
