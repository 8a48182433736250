/*
 * A pull-to-refresh header that inflates its layout into itself and keeps the arrow image. Among
 * the PtrUIHandler callbacks, only onUIPositionChange has logic: it detects when the drag crosses
 * the frame's refresh offset, while still touched and in the prepare state, and sends each
 * direction to its own hook.
 */
package cn.obvatra.zhongtong.mvp.view.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obvatra.zhongtong.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义PullToRefresh 下拉刷新头
 */
public class PtrClassicHeader extends FrameLayout implements PtrUIHandler {
    private ImageView arrowView;

    public PtrClassicHeader(Context context) {
        super(context);
        initView();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as the root, the layout is attached to the header and the header is returned,
        // so the lookup searches the inflated children.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.item_push_header_layout, this);
        arrowView = (ImageView) head.findViewById(R.id.iv_header);
    }

    public void rotateArrow() {
        // The arrow always turns from 0 to 180 degrees over 500 ms, whatever its current rotation.
        ObjectAnimator header = ObjectAnimator.ofFloat(arrowView, "rotation", 0, 180);
        header.setDuration(500);
        header.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // This branch fires when the position drops from at or above the offset to below it, for
        // example offset 100, last 105, current 95; a position equal to the offset matches neither
        // branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                onReachRefreshPoint(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // The mirror case covers a rise from at or below the offset to above it, for example
            // last 100, current 110.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                onLeaveRefreshPoint(frame);
            }
        }

    }


    private void onLeaveRefreshPoint(PtrFrameLayout frame) {
    }

    private void onReachRefreshPoint(PtrFrameLayout frame) {
    }


}
