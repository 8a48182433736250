/*
 * Separates list rows with 1dp gray lines and draws no line after the last row. getItemOffsets
 * reserves a 1dp gap under each row except the last. onDraw then paints a rectangle into that gap,
 * spanning the list's width minus its padding.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.ResourceUtils
import org.jetbrains.anko.dip

class SelectItemDecoration : RecyclerView.ItemDecoration() {
    private val paint: Paint by lazy {
        Paint().apply {
            color = ResourceUtils.getColor(BaseApplication.context, R.color.bg_gray)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewLayoutPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val itemCount = parent.adapter?.itemCount ?: 0
        // With 3 items, positions 0 and 1 get a 1dp bottom offset and position 2 gets none. An
        // empty adapter gives itemCount 0, so no row gets an offset.
        if (viewLayoutPosition < itemCount - 1) {
            outRect.set(0, 0, 0, parent.context.dip(1))
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val count = parent.adapter!!.itemCount
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat()
            // Views that are being removed report -1, and the position >= 0 check skips them.
            val position: Int = parent.getChildAdapterPosition(child)
            //最后一个不用绘制
            if (position >= 0 && position < count - 1) {
                // The rectangle starts at the child's bottom and fills the 1dp gap that
                // getItemOffsets reserved.
                c.drawRect(left, y, right, y + parent.context.dip(1), paint)
            }
        }
        c.save()
    }
}
