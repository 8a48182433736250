package app.imageviewer;

import com.brivitro.framework.imageviewer.adapter.ViewerItem;

public interface ImageViewerCallback {

    /**
     * Hands over the viewer item that was long-pressed.
     */
    void onItemLongClick(ViewerItem item);
}
