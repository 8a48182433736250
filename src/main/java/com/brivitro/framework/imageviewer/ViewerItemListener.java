/*
 * Implemented by ImageViewerDialogFragment and passed through ImageViewerAdapter to every page's
 * bind call. Each event carries the page's holder and view, and the drag events also carry a
 * ratio.
 */
package com.brivitro.framework.imageviewer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a page reports to the viewer: a tap or finished drag (close), a drag under way, and a drag
 * let go without closing.
 */
public interface ViewerItemListener {

    void onItemClick(RecyclerView.ViewHolder holder, View view);

    void onDragging(RecyclerView.ViewHolder holder, View view, float ratio);

    void onDragReset(RecyclerView.ViewHolder holder, View view, float ratio);
}
