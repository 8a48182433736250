/*
 * Item decoration for the address form list that spaces rows and paints into those spaces by
 * adapter position. getItemOffsets reserves the gaps, and onDraw paints dividers, white lead-ins
 * and a section title inside those same gaps. The position ranges in the two methods must stay in
 * step. Paints and sizes are built once from the application context, and the parent adapter must
 * be a BaseQuickAdapter.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.getColorCompat
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class AddAndEditAddressDecoration : RecyclerView.ItemDecoration() {

    /**
     * Text paint for the 14sp section title drawn above position 6.
     */
    private val titlePaint =
        Paint().apply {
            color = BaseApplication.context.getColorCompat(R.color.tv_color_title)
            style = Paint.Style.FILL
            isAntiAlias = true
            textSize = BaseApplication.context.sp(14).toFloat()
        }
    private val dividerPaint =
        Paint().apply {
            color = BaseApplication.context.getColorCompat(R.color.divider_color)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

    private val cardPaint =
        Paint().apply {
            color = BaseApplication.context.getColorCompat(R.color.white)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

    /**
     * Thickness in pixels, used both as the bottom offset of the first four rows and as the height
     * of their divider.
     */
    private val dividerHeight =
        BaseApplication.context.dip(1).toFloat()
    /**
     * Width of the white strip painted before each divider of the first four rows.
     */
    private val sectionInset =
        BaseApplication.context.dip(12).toFloat()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Throws ClassCastException if the list uses any other adapter type.
        val adapter = parent.adapter as BaseQuickAdapter<*, *>
        // A footer counts as one item in itemCount, so it is taken off the end of the divider
        // range.
        val hasFooter = if (adapter.hasFooterLayout()) 1 else 0
        val totalCount = adapter.itemCount
        val layoutPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        var top = 0
        var bottom = 0
        var right = 0
        var left = 0

        // Rows 0 to 3 get a 1dp gap below them for the divider. Row 4 falls through every branch
        // and gets no offset.
        if (layoutPosition in 0..3) {
            bottom = dividerHeight.toInt()
        } else if (layoutPosition == 5) {
            top = parent.context.dip(7)
            left = parent.context.dip(8)
            right = parent.context.dip(8)
        } else if (layoutPosition == 6) {
            // 268436275 is the footer view type
            if (!(adapter.getItemViewType(6) == 268436275 || adapter.data[6] !is AddressInfo)) {
                // Leaves 40dp above row 6 for the title that onDraw draws there, but only when row
                // 6 is an AddressInfo row and not the footer.
                top = parent.context.dip(40)
                left = parent.context.dip(8)
                right = parent.context.dip(8)
            }
        } else if (layoutPosition in 7..totalCount - hasFooter - 2) {
            top = parent.context.dip(1)
            left = parent.context.dip(8)
            right = parent.context.dip(8)
        }
        outRect.set(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // Horizontal bounds inside the list's padding. The dividers are clipped to these.
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val childCount = parent.childCount
        val adapter = parent.adapter as BaseQuickAdapter<*, *>
        val hasFooter = if (adapter.hasFooterLayout()) 1 else 0
        val totalCount = adapter.itemCount

        for (index in 0 until childCount) {
            val childAt = parent.getChildAt(index)
            val layoutPosition = parent.getChildAdapterPosition(childAt)
            if (layoutPosition in 0..3) {
                // Fills the 1dp gap below the row: white from the left padding to 12dp, then
                // divider colour to the right edge.
                canvas.drawRect(left, childAt.bottom.toFloat(), sectionInset, childAt.bottom + dividerHeight, cardPaint)
                canvas.drawRect(sectionInset, childAt.bottom.toFloat(), right, childAt.bottom + dividerHeight, dividerPaint)
            } else if (layoutPosition == 6) {
                if (!(adapter.getItemViewType(6) == 268436275 || adapter.data[6] !is AddressInfo)) {
                    // Puts the text baseline 8dp above the row's top, inside the 40dp gap reserved
                    // for it.
                    val y = childAt.top.toFloat() - parent.context.dip(8)
                    canvas.drawText("最新地址", parent.context.dip(8).toFloat(), y, titlePaint)
                }
            } else if (layoutPosition in 7..totalCount - hasFooter - 2) {
                // Fills the 1dp gap above the row in three strips: white from 8dp to 20dp in from
                // each side, and divider colour in between. The 8dp matches the side offsets set
                // in getItemOffsets.
                canvas.drawRect(left + parent.context.dip(8), childAt.top.toFloat() - parent.context.dip(1), left + parent.context.dip(20), childAt.top.toFloat(), cardPaint)
                canvas.drawRect(right - parent.context.dip(20), childAt.top.toFloat() - parent.context.dip(1), right - parent.context.dip(8), childAt.top.toFloat(), cardPaint)
                canvas.drawRect(left + parent.context.dip(20), childAt.top.toFloat() - parent.context.dip(1), right - parent.context.dip(20), childAt.top.toFloat(), dividerPaint)
            }
        }
        canvas.save()
    }
}
