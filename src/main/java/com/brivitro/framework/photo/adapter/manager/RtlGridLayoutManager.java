/*
 * Grid layout manager that, once attached, adds one decoration which splits a dp-derived gap
 * evenly between columns and puts it below each row.
 */
package com.brivitro.framework.photo.adapter.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局，格子之间留 space(dp) 的间隔
 */
public class RtlGridLayoutManager extends GridLayoutManager {

    private final int spacePx;

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, int space) {
        super(context, spanCount, orientation, false);
        // Converted to pixels once: 8 dp at density 2.0 gives 16 px.
        this.spacePx = Math.round(space * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Added only when the view has no decoration yet, so reattaching does not stack the gaps.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int column = parent.getChildAdapterPosition(child) % getSpanCount();
                    // Each cell gives up the same total width: with 3 columns and 30 px, columns
                    // get left/right offsets of 0/20, 10/10 and 20/0.
                    outRect.left = column * spacePx / getSpanCount();
                    outRect.right = spacePx - (column + 1) * spacePx / getSpanCount();
                    outRect.bottom = spacePx;
                }
            });
        }
    }
}
