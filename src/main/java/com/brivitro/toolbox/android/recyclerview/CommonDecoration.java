/*
 * Reserves dividerSize pixels after each list item and paints divider into that gap.
 * getItemOffsets adds the gap below each item when orientation is HORIZONTAL and to its right
 * otherwise. onDraw calls drawVertical for VERTICAL and drawHorizontal for any other value. The
 * constants name the line's direction, so HORIZONTAL draws lines under the items of a vertically
 * stacked list. The three short constructors use HORIZONTAL and a ColorDrawable, one pixel thick
 * unless a size is given.
 */
package com.brivitro.toolbox.android.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class CommonDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /** 列表方向 */
    private int orientation;
    /** 分隔线的颜色 */
    private Drawable divider;
    /** 分隔线的大小 */
    private int dividerSize;
    /** 最后的间隔是否不绘制 */
    private boolean skipLast = false;

    public CommonDecoration(Context context, @ColorRes int resId) {
        this(context, HORIZONTAL, 1, new ColorDrawable(ContextCompat.getColor(context, resId)), false);
    }

    public CommonDecoration(Context context, @ColorRes int resId, int dividerSize) {
        this(context, HORIZONTAL, dividerSize, new ColorDrawable(ContextCompat.getColor(context, resId)), false);
    }

    public CommonDecoration(Context context, @ColorRes int resId, boolean skipLast) {
        this(context, HORIZONTAL, 1, new ColorDrawable(ContextCompat.getColor(context, resId)), skipLast);
    }

    public CommonDecoration(Context context, int orientation, int dividerSize, Drawable drawable, boolean skipLast) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.divider = drawable;
        this.skipLast = skipLast;
    }

    //绘制水平分隔线
    public void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // getChildCount counts only laid-out children, so skipLast skips the last child on screen.
        // That child is the adapter's last item only when the list is scrolled to its end.
        // getItemOffsets still reserves the gap for it.
        final int childCount = skipLast ? parent.getChildCount() - 1 : parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's bottom margin. Bottom 200, bottomMargin 8 and
            // dividerSize 2 give bounds from 208 to 210, spanning the parent's width inside its
            // padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    //绘制竖直分隔线
    public void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount =  skipLast ? parent.getChildCount() - 1 : parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawHorizontal on the x axis. Right 300, rightMargin 4 and dividerSize 1
            // give a line from x 304 to 305, running between the top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent, state);
        } else {
            drawHorizontal(c, parent, state);
        }
    }
}
