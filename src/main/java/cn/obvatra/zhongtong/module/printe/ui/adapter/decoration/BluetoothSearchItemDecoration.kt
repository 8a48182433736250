/*
 * Decorates the bluetooth search list so that the first adapter item gets a 38dp top gap holding a
 * bold 12sp caption for nearby bluetooth printers, and every item gets a 1dp bottom gap.
 * getItemOffsets reserves the space and onDraw paints into it, so the two must agree on the gap
 * size.
 */
package cn.obvatra.zhongtong.module.printe.ui.adapter.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.getColorCompat
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * @description：蓝牙搜索界面
 */
class BluetoothSearchItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Built once per decoration from the application context, so colour and text size are fixed
     * when the decoration is created.
     */
    private val paint =
        Paint().apply {
            color = BaseApplication.context.getColorCompat(R.color.tv_color_title)
            style = Paint.Style.FILL
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
            textSize = BaseApplication.context.sp(12).toFloat()
        }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Uses the adapter position rather than the child index, so the gap follows item 0 as the
        // list scrolls.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = parent.context.dip(38)
        }
        outRect.bottom = parent.context.dip(1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0) {
                // The baseline sits 8dp above the child's top, inside the 38dp gap; once item 0 is
                // scrolled away no child matches and no caption is drawn.
                c.drawText(
                    "附近的蓝牙打印机设备",
                    parent.context.dip(14).toFloat(),
                    child.top - parent.context.dip(8).toFloat(),
                    paint
                )
            }
        }
    }
}
