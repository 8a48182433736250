/*
 * Holds the caller's list and listener, and every bound page gets the same listener. The item's
 * type doubles as the view type, so RecyclerView reuses video pages only for videos and photo
 * pages only for photos.
 */
package com.brivitro.framework.imageviewer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.ViewerItemListener;
import com.brivitro.framework.imageviewer.adapter.holder.PhotoViewHolder;
import com.brivitro.framework.imageviewer.adapter.holder.VideoViewHolder;

import java.util.List;

/**
 * Pages of the viewer: a PhotoViewHolder for a photo, a VideoViewHolder for a video.
 */
public class ImageViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ViewerItem> items;
    private final ViewerItemListener listener;

    public ImageViewerAdapter(List<ViewerItem> items, ViewerItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than TYPE_VIDEO, including unknown values, gets a photo page.
        if (viewType == ViewerItem.TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.imageviewer_item_video, parent, false);
            return new VideoViewHolder(parent.getContext(), view);
        }
        View view = inflater.inflate(R.layout.imageviewer_item_photo, parent, false);
        return new PhotoViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch follows the holder's class, which matches the type chosen in
        // onCreateViewHolder.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(items.get(position), listener);
        } else {
            ((PhotoViewHolder) holder).bind(items.get(position), listener);
        }
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list on every call, since the adapter keeps that list rather than
        // a copy.
        return items.size();
    }
}
