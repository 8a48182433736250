/*
 * Binds one photo entry to a recycled page. It forwards PhotoView2 drag events to the shared
 * ViewerItemListener and adds a long-press hook when ImageViewerConfig has a callback. It tags the
 * view with the item and this holder, then fills the image through ImageLoader's callbacks.
 */
package com.brivitro.framework.imageviewer.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.ImageViewerConfig;
import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.ViewerItemListener;
import com.brivitro.framework.imageviewer.adapter.ViewerItem;
import com.brivitro.framework.imageviewer.loder.ImageLoader;
import com.brivitro.framework.imageviewer.widgets.PhotoView2;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    public PhotoViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    public void bind(final ViewerItem item, final ViewerItemListener listener) {
        itemView.setTag(item);
        final PhotoView2 view = itemView.findViewById(R.id.photoView);
        // Each drag event carries this holder, so the listener can tell which page moved; a drag
        // that ends in dismissal reaches it as onItemClick.
        view.setListener(new PhotoView2.DragListener() {
            @Override
            public void onDragRelease(PhotoView2 v, float ratio) {
                listener.onDragReset(PhotoViewHolder.this, v, ratio);
            }


            @Override
            public void onDragProgress(PhotoView2 v, float ratio) {
                listener.onDragging(PhotoViewHolder.this, v, ratio);
            }

            @Override
            public void onDismiss(PhotoView2 v) {
                listener.onItemClick(PhotoViewHolder.this, v);
            }
        });

        // The callback is checked only at bind time, so one set later takes effect on the next
        // bind; returning true consumes the long press.
        if (ImageViewerConfig.getInstance().getCallback() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ImageViewerConfig.getInstance().getCallback().onItemLongClick(item);
                    return true;
                }
            });
        }


        // These tags let code that holds only the photo view recover the item id, the item and
        // this holder.
        view.setTag(R.id.viewer_adapter_item_key, item.id);
        view.setTag(R.id.viewer_adapter_item_data, item);
        view.setTag(R.id.viewer_adapter_item_holder, this);

        // Cache and local-file hits answer inside this call, so onStart and onProgress never fire
        // and the bitmap is set before bind returns; on failure only the spinner is hidden, and
        // the view keeps whatever it showed.
        ImageLoader.getInstance().load(item.url, new ImageLoader.ImageLoadCallback() {


            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onProgress(float progress) {
                view.setProgerss(progress);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                view.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
            }
        });
    }
}
