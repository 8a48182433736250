/*
 * Wraps a PhotoView and a sector progress indicator inflated from a layout, and turns a one-finger
 * vertical drag on an unzoomed image into a swipe-to-dismiss gesture. dispatchTouchEvent inspects
 * each touch before passing it on. Once vertical travel passes four times the touch slop, the view
 * follows the finger and shrinks by up to 40%, reporting progress to a DragListener. On release it
 * either asks the listener to dismiss, if moved past 24% of its height, or springs back. A second
 * finger cancels the drag and turns off pager swiping through the ImageViewerViewModel of an
 * ImageViewerDialogFragment in the host activity.
 */
package com.brivitro.framework.imageviewer.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.chrisbanes.photoview.PhotoView;
import com.brivitro.framework.imageviewer.ImageViewerConfig;
import com.brivitro.framework.imageviewer.ImageViewerDialogFragment;
import com.brivitro.framework.imageviewer.ImageViewerViewModel;
import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.widgets.progress.SectorProgressView;

import java.util.List;

public class PhotoView2 extends FrameLayout {

    private DragListener listener;
    private PhotoView photoView;
    private SectorProgressView progressView;
    private ImageViewerViewModel viewModel;
    private Context context;

    /**
     * Cleared when a second finger goes down and restored on up or cancel, so a drag cannot resume
     * later in that same gesture.
     */
    private boolean singleTouch = true;//始终支持单指拖拽  防止和多指产生冲突
    private float dragThreshold;//触发拖拽的垂直距离阈值
    /**
     * Zero until the drag direction is locked; then it holds ±dragThreshold, which is subtracted
     * from raw travel so the view starts moving from zero instead of jumping.
     */
    private float lockedOffsetY = 0;
    private float startX = 0;//拖拽起始水平位置
    private float startY = 0;//拖拽起始垂直位置

    public interface DragListener {

        void onDragRelease(PhotoView2 photoView, float degree);

        void onDragProgress(PhotoView2 photoView, float degree);

        void onDismiss(PhotoView2 photoView);
    }

    /**
     * Unwraps base contexts until an Activity turns up, and returns null if the chain ends without
     * one.
     */
    private Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public PhotoView2(Context context) {
        this(context, null);
    }

    public PhotoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView2(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        dragThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;

        Activity activity = getActivity(context);
        if (activity != null) {
            // Assumes the host activity is a FragmentActivity.
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();

            // If several dialog fragments match, the last one in the list wins; if none match,
            // viewModel stays null and setSingleTouch leaves pager input alone.
            for (Fragment fragment : fragments) {
                if (fragment instanceof ImageViewerDialogFragment) {
                    viewModel = new ViewModelProvider((ImageViewerDialogFragment) fragment).get(ImageViewerViewModel.class);
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.imageviewer_photo_layout, null, false);
        photoView = itemView.findViewById(R.id.photoView);
        // Zooming stays off while only the placeholder or a preview is shown; setImageBitmap turns
        // it on.
        photoView.setZoomable(false);//不可缩放
        photoView.setOnClickListener(mOnClickListener);

        //默认图
        if (ImageViewerConfig.getInstance().getPlaceholderRes() != -1) {
            photoView.setImageResource(ImageViewerConfig.getInstance().getPlaceholderRes());
        }

        progressView = itemView.findViewById(R.id.loading);

        addView(itemView);
    }

    //全屏点击退出
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is used directly, so setListener must have been called before the first
            // tap.
            listener.onDismiss(PhotoView2.this);
        }
    };

    /**
     * Mirrors the flag into the view model, so the pager can swipe only while a single finger is
     * down.
     */
    private void setSingleTouch(boolean newTouch){
        singleTouch = newTouch;

        // 控制viewpager左右滑动操作
        if (viewModel != null)
            viewModel.setUserInputEnabled(singleTouch);

    }

    //隐藏加载动画
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //getActionMasked能够得到不含手指索引的动作类型
        switch (ev.getActionMasked()) {
            // Nothing is recorded here; the drag start is taken from the first qualifying move.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多指按下时取消拖拽并复位
                setSingleTouch(false);
                // Springs back any partial drag transform once a second finger lands.
                this.animate().translationX(0).translationY(0)
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(200)
                        .start();
                break;
            case MotionEvent.ACTION_MOVE:
                //当前只有单手，并执行移动
                //拖拽范围起始位置自我确定
                if (singleTouch && photoView.getScale() == 1) {
                    // Zero means no start point has been recorded for this gesture; both values
                    // are reset on up or cancel.
                    if (startX == 0) {//这里主要是为了多指切换的偏移
                        startX = ev.getRawX();
                    }
                    if (startY == 0) {//这里主要是为了多指切换的偏移
                        startY = ev.getRawY();
                    }

                    //垂直滑动
                    float rawOffsetY = ev.getRawY() - startY;

                    // The direction is locked once: with a slop of 8 px the threshold is 32, and
                    // raw travel of 40 locks +32, so the applied offset becomes 8.
                    if (lockedOffsetY == 0) {
                        if (rawOffsetY > dragThreshold) {
                            lockedOffsetY = dragThreshold;
                        } else if (rawOffsetY < -dragThreshold) {
                            lockedOffsetY = -dragThreshold;
                        }
                    }

                    if (lockedOffsetY != 0) {
                        float offsetY = rawOffsetY - lockedOffsetY;
                        //准备拖拽，禁止图片父窗口在边缘拦截触摸事件
                        photoView.setAllowParentInterceptOnEdge(false);
                        // The offset as a fraction of height, clamped to [−1, 1] and made
                        // positive: 400 px on a 2000 px view gives 0.2 and scale 0.8, and the
                        // scale bottoms out at 0.6.
                        float progress = Math.abs(Math.max(-1, Math.min(1, offsetY / getHeight())));

                        float scale = 1 - Math.min(0.4f, progress);//Math.min和Math.max是对数值范围进行控制
                        setScaleX(scale);
                        setScaleY(scale);

                        // Sideways movement follows the finger at half speed.
                        float offsetX = (ev.getRawX() - startX) / 2;
                        setTranslationX(offsetX);
                        setTranslationY(offsetY);

                        //实时回调拖拽的进度
                        listener.onDragProgress(PhotoView2.this, progress);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //拖拽结束
                photoView.setAllowParentInterceptOnEdge(true);
                // Puts pager swiping back for the next gesture.
                setSingleTouch(true);
                //重置触发拖拽条件
                singleTouch = true;
                //重置水平与垂直的拖拽位置
                lockedOffsetY = startX = startY = 0;
                // Reads the translation left by the drag: on a 2000 px view, a move of more than
                // 480 px in either direction dismisses.
                if (Math.abs(getTranslationY()) > getHeight() * 0.24f) {
                    listener.onDismiss(PhotoView2.this);
                } else {
                    // Signed, so upward drags report negative values: −300 px on 2000 px gives
                    // −0.15.
                    float progress = Math.min(1, getTranslationY() / getHeight());
                    listener.onDragRelease(PhotoView2.this, progress);

                    this.animate().translationX(0).translationY(0)
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(200)
                            .start();
                }
                break;
        }
        // Every event still reaches the children, so PhotoView keeps its own tap and zoom
        // handling.
        return super.dispatchTouchEvent(ev);
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a spring-back or reset animation when the view is removed.
        animate().cancel();
    }

    public void setImageBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        photoView.setZoomable(true);//已高清，可放大
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnLongClickListener(final View.OnLongClickListener longClickListener) {
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are ignored until a full bitmap has made the image zoomable.
                if (!photoView.isZoomable()) return false;
                return longClickListener.onLongClick(v);
            }
        });
    }

    public void setProgerss(float progress) {
        progressView.setProgerss(progress);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        photoView.setScaleType(scaleType);
    }
}
