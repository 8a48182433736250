/*
 * Wraps a VideoPlayer page in a layout that can be dragged vertically to dismiss it.
 * dispatchTouchEvent sees each touch before the children do. Once the finger has moved farther
 * than four times the system touch slop, the page follows the finger, shrinks and reports drag
 * progress. On release it either asks the SwipeListener to dismiss it or animates back and reports
 * a restore. The remaining methods forward to the inner VideoPlayer.
 */
package com.brivitro.framework.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.brivitro.framework.imageviewer.R;

public class VideoPlayer2 extends FrameLayout {
    private VideoPlayer videoPlayer;
    private SwipeListener listener;
    private boolean dragEnabled = true;
    private float dragOffsetY = 0;
    public boolean dragging;
    private float startX = 0;
    private float startY = 0;
    private float touchSlop;
    private Context context;

    public VideoPlayer2(Context context) {
        this(context, null);
    }

    public VideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Four times the platform slop, so small vertical jitter while tapping the controls does
        // not start a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop()*4;

        View view = LayoutInflater.from(context).inflate(R.layout.imageviewer_video_layout, null, false);
        videoPlayer = view.findViewById(R.id.videoView);
        videoPlayer.setCloseListener(new VideoPlayer.CloseListener() {
            @Override
            public void onClose() {
                // The listener is called directly here and in dispatchTouchEvent, so setListener
                // has to come before the user can close or drag the page.
                listener.onDismiss(VideoPlayer2.this);
            }
        });
        addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(getParent()!=null){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Zero marks the start points and the latched offset as unset for the next
                // gesture.
                dragOffsetY = 0;
                startX = 0;
                startY = 0;
                // Example: in a layout 2000 px tall, a release with more than 480 px of
                // translation in either direction dismisses the page; anything less snaps back
                // over 200 ms.
                if (Math.abs(getTranslationY()) > getHeight() * 0.24f) {
                    listener.onDismiss(this);
                } else {
                    float progress = Math.min(1.0f, getTranslationY() / getHeight());
                    listener.onRestore(this,progress);
                    animate()
                            .translationX(0).translationY(0)
                            .scaleX(1).scaleY(1)
                            .setDuration(200)
                            .start();
                }
                dragging = false;
                dragEnabled = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops dragging until all fingers lift, since dragEnabled becomes
                // true again only on up or cancel.
                dragEnabled = false;
                this.animate()
                        .translationX(0).translationY(0)
                        .scaleX(1).scaleY(1)
                        .setDuration(200)
                        .start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    // The start point comes from the first move, not the down event. A raw
                    // coordinate of exactly 0 reads as unset.
                    if (startX == 0)
                        startX = e.getRawX();
                    if (startY == 0) {
                        startY = e.getRawY();
                    }
                    float offsetY = e.getRawY() - startY;
                    // The first time the vertical offset passes the slop, dragOffsetY latches to
                    // plus or minus touchSlop and stays until release. Subtracting it makes the
                    // page start moving from zero instead of jumping by the slop.
                    if (dragOffsetY == 0) {
                        if (offsetY > touchSlop) {
                            dragOffsetY = touchSlop;
                        } else if (offsetY < -touchSlop) {
                            dragOffsetY = -touchSlop;
                        }
                    }
                    if (dragOffsetY != 0) {
                        offsetY -= dragOffsetY;
                        float pro = 0;
                        if (getParent() != null) {
                            // Stops a parent, such as a pager, from intercepting the rest of the
                            // gesture once a drag has begun. It is released again on up or cancel.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Example: height 2000 and an offset of 500 past the slop give pro 0.25
                        // and scale 0.75; from 800 px on, the scale stays at its floor of 0.6. pro
                        // is an absolute fraction, so upward drags shrink the page the same way.
                        pro = Math.min(1f, offsetY / getHeight());
                        pro = Math.abs(Math.max(-1f, pro));
                        float scale = 1f - Math.min(0.4f, pro);
                        setScaleX(scale);
                        setScaleY(scale);
                        float offset = e.getRawX()-startX;
                        // Horizontal movement is halved, so the page trails the finger sideways.
                        setTranslationX(offset/2);
                        setTranslationY(offsetY);
                        listener.onDrag(this,pro);
                        dragging = true;
                    }
                }

                break;
        }
        // The event is always passed on, so children keep receiving the gesture while the page is
        // dragged.
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running snap-back animation once the view leaves the window.
        animate().cancel();
    }

    public void setPreImage(String thumbPath) {
        videoPlayer.setPreImage(thumbPath);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    public interface SwipeListener {
        void onDismiss(VideoPlayer2 swipeLayout);
        void onRestore(VideoPlayer2 swipeLayout,float progress);
        void onDrag(VideoPlayer2 swipeLayout,float progress);
    }

    public void setVideoUrl(String videoUrl) {
        videoPlayer.setVideoUrl(videoUrl);
    }

    public void resetVideo(){
        videoPlayer.showPreview();
    }

    public void stopVideo(){
        videoPlayer.stopVideo();
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        videoPlayer.setOnLongClickListener(listener);
    }

    public void autoPlay() {
        videoPlayer.autoPlay();
    }
}
