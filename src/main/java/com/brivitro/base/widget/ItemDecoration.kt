/*
 * Draws a solid divider under RecyclerView items: getItemOffsets reserves the space below each
 * item, and onDraw fills it with a rect in the chosen color and alpha. Height and margins are
 * given in dp and converted to pixels through the parent's context on every call.
 */
package com.brivitro.base.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

class ItemDecoration(
        @ColorInt val color: Int = Color.WHITE,//分割线颜色
        val height: Int = 1,//分割线高度 默认1dp
        val leftMargin: Int = 0,//左边距默认0
        val rightMargin: Int = 0,//右边距默认0
        val startPosition: Int = 0,//开始绘制分割线的位置默认0
        val alpha: Float = 1.0f//默认不透明=1.0f 100%
) : RecyclerView.ItemDecoration() {

    private val mPaint: Paint = Paint()

    init {
        mPaint.color = color
        // Must follow setting the color, since setting the color also resets alpha; for example,
        // alpha 0.5 gives 127.
        mPaint.alpha = (alpha * 255).toInt()//透明度0~255之间
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = parent.context.dip(height)//每项item底部高度预留

    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        //绘制区域
        val count = parent.childCount
        val left = parent.paddingLeft + parent.context.dip(leftMargin)
        val right = parent.width - parent.paddingRight - parent.context.dip(rightMargin)

        // Positions are adapter positions; the last item in the adapter never gets a line.
        for (i in 0 until count) {//从开始位置开始绘制分割线
            val child: View = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // With itemCount 5 and startPosition 1, lines go under positions 1 to 3. A child with
            // no adapter position (-1) is skipped when startPosition is 0 or more.
            if (position < startPosition || position >= state.itemCount - 1) continue
            val top = child.bottom.toFloat()
            val bottom = (child.bottom + parent.context.dip(height)).toFloat()
            c.drawRect(left.toFloat(), top, right.toFloat(), bottom, mPaint)
        }
    }

}
