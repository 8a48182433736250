// Stand-in for the Baidu panorama SDK's PanoramaView (com.baidu.lbsapi.panoramaview, not served; no street imagery here): a view that draws
// nothing; each panorama asked for is answered with a load error.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    public enum ImageDefinition { ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh }

    private PanoramaViewListener listener;
    private ImageDefinition level = ImageDefinition.ImageDefinitionMiddle;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    /**
     * The level is only kept; with no imagery drawn, it changes nothing.
     */
    public void setPanoramaImageLevel(ImageDefinition level) {
        this.level = level;
    }

    public void setPanorama(double longitude, double latitude) {
        final PanoramaViewListener l = listener;
        if (l == null) return;
        post(() -> {
            l.onLoadPanoramaBegin();
            l.onLoadPanoramaError("no panorama imagery in this build");
        });
    }

    /**
     * Only the listener is dropped. A setPanorama call already posted keeps the listener it
     * captured and still reports to it.
     */
    public void destroy() {
        listener = null;
    }
}
