// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served): an ImageView that zooms with two
// fingers (1x to 3x) and pans while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private ScaleType baseScaleType = ScaleType.FIT_CENTER;
    private Matrix baseMatrix;
    private float scale = 1f;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                if (next == scale) return true;
                enterZoom();
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                apply();
                return true;
            }
        });
        // Only a drag while zoomed is handled; the library's view also zooms on double tap and
        // keeps panning after a fling, neither of which happens here.
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        super.setScaleType(baseScaleType);
    }

    private void enterZoom() {
        if (baseMatrix != null) return;
        baseMatrix = new Matrix(getImageMatrix());
        zoom.reset();
        super.setScaleType(ScaleType.MATRIX);
    }

    private void apply() {
        if (scale <= 1f) {
            baseMatrix = null;
            zoom.reset();
            super.setScaleType(baseScaleType);
            return;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        boolean panned = panDetector.onTouchEvent(event);
        if (getParent() != null) {
            boolean keep = scale > 1f || event.getPointerCount() > 1 || !allowParentInterceptOnEdge;
            getParent().requestDisallowInterceptTouchEvent(keep);
        }
        return super.onTouchEvent(event) || panned || scale > 1f || event.getPointerCount() > 1;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is silently ignored here, whereas the library's PhotoView throws
        // IllegalStateException for it.
        if (scaleType == ScaleType.MATRIX) return;
        baseScaleType = scaleType;
        scale = 1f;
        apply();
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            scale = 1f;
            apply();
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getScale() {
        return scale;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }
}
