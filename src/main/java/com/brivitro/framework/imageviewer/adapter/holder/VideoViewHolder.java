/*
 * Binds one video entry to a recycled page. Swipe events from VideoPlayer2 go to the shared
 * ViewerItemListener along with this holder. A long press reaches the configured callback unless a
 * drag is under way. The player gets the item's url as its preview image and its title as the
 * video address.
 */
package com.brivitro.framework.imageviewer.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.ImageViewerConfig;
import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.ViewerItemListener;
import com.brivitro.framework.imageviewer.adapter.ViewerItem;
import com.brivitro.framework.imageviewer.widgets.video.VideoPlayer2;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    public VideoViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    public void bind(final ViewerItem item, final ViewerItemListener listener) {
        itemView.setTag(item);

        final VideoPlayer2 videoPlayer = itemView.findViewById(R.id.videoPlayer);
        if (ImageViewerConfig.getInstance().getCallback() != null) {
            videoPlayer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // While dragging, returning false leaves the long press unconsumed and the
                    // callback is skipped.
                    if (videoPlayer.dragging) {
                        return false;
                    }
                    ImageViewerConfig.getInstance().getCallback().onItemLongClick(item);
                    return true;
                }
            });
        }

        videoPlayer.setListener(new VideoPlayer2.SwipeListener() {
            @Override
            public void onDrag(VideoPlayer2 view, float ratio) {
                listener.onDragging(VideoViewHolder.this, view, ratio);
            }

            // A swipe that ends in dismissal is reported as onItemClick, the same path
            // PhotoViewHolder uses for its dismiss.
            @Override
            public void onDismiss(VideoPlayer2 view) {
                listener.onItemClick(VideoViewHolder.this, view);
            }

            // The release ratio goes to onDragReset, in the slot where the photo holder passes
            // its drag ratio.
            @Override
            public void onRestore(VideoPlayer2 view, float ratio) {
                listener.onDragReset(VideoViewHolder.this, view, ratio);
            }
        });


        // Same three tags as the photo holder, so code holding only the player can recover the
        // item id, the item and this holder.
        videoPlayer.setTag(R.id.viewer_adapter_item_key, item.id);
        videoPlayer.setTag(R.id.viewer_adapter_item_data, item);
        videoPlayer.setTag(R.id.viewer_adapter_item_holder, this);
        videoPlayer.setPreImage(item.url);
        videoPlayer.setVideoUrl(item.title);
    }
}
