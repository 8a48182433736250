package app.imageviewer;

import com.brivitro.framework.imageviewer.adapter.ViewerItem;

public interface ImageViewerCallback {

    /**
     * Hands the viewer item over to be bound.
     */
    void bindAdapter(ViewerItem adapter);
}
