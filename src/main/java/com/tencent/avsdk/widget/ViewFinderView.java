/*
 * Draws a scanner viewfinder: a translucent black layer dims everything outside a frame rectangle,
 * the frame drawable sits on the rectangle, and while playing a scan-line drawable sweeps from the
 * frame's top toward its bottom and repeats. setRect fixes the rectangle and the sweep distance,
 * onSizeChanged records the view size used for the dimming, and start/stop control the animation.
 * The animation is driven by onDraw re-posting a delayed invalidate of only the frame area.
 */
package com.tencent.avsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.obvatra.zhongtong.R;

class ViewFinderView extends View {
    Drawable mScanFrame;
    Drawable mScanLine;
    /**
     * Null until setRect is called; onDraw then dims the whole view and draws nothing else.
     */
    Rect mRect;

    long mStartTime;
    protected int mScanLength;
    protected double mScanStep;

    int mWidth = 0, mHeight = 0;
    protected int mLineHeight;
    Paint mPaint;

    boolean mPlaying = false;

    /**
     * Milliseconds for one full sweep of the scan line.
     */
    static final long SCAN_SPEED = 5000;
    static final long ANIMATION_DELAY = 20;

    public ViewFinderView(Context context) {
        super(context);
        mScanFrame = getResources().getDrawable(R.drawable.qb_scan_bg);
        mScanLine = getResources().getDrawable(R.drawable.qb_scan_light);
        mLineHeight = mScanLine.getIntrinsicHeight();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x7F000000);
    }

    protected void setRect(int l, int t, int r, int b){
        Rect rect = new Rect(l, t, r, b);
        mScanFrame.setBounds(rect);

        // Sweep distance keeps the line inside the frame: a 500px-tall frame with a 20px line
        // gives 480, and a step of 480/5000 = 0.096 px per ms.
        mScanLength = b -t - mLineHeight;
        mScanStep = (double)mScanLength/SCAN_SPEED;
        mRect = rect;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = mRect;
        if(rect == null || rect.width() == 0 || rect.height() == 0){
            canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            return;
        }

        canvas.drawRect(0 , 0 , mWidth , rect.top , mPaint);
        canvas.drawRect( 0 , rect.top , rect.left , rect.bottom , mPaint);
        canvas.drawRect(rect.right , rect.top , mWidth , rect.bottom , mPaint);
        canvas.drawRect(0 , rect.bottom , mWidth , mHeight , mPaint);

        mScanFrame.draw(canvas);
        if (mPlaying) {
            // The product is cast to int before the modulo, so the position wraps: with 480 and
            // 0.096, 2500 ms gives 240 (halfway) and 5000 ms gives 0 again.
            int t = (int) ((System.currentTimeMillis() - mStartTime) * mScanStep) % mScanLength;
            mScanLine.setBounds(rect.left, rect.top + t, rect.right, rect.top + t + mLineHeight);
            mScanLine.draw(canvas);
            // Each frame schedules the next; once stop clears mPlaying, no further redraw is
            // posted and the loop ends.
            postInvalidateDelayed(ANIMATION_DELAY,
                    rect.left, rect.top, rect.right, rect.bottom);
        }
    }
    @Override
    public void postInvalidateDelayed(long delayMilliseconds, final int left, final int top, final int right, final int bottom) {
        // From API 14 the framework method is used; below it a posted Runnable invalidates the
        // same region after the delay.
        if (Build.VERSION.SDK_INT >= 14) {
            super.postInvalidateDelayed(delayMilliseconds, left, top, right, bottom);
        } else {
            postDelayed(new Runnable() {
                public void run() {
                    invalidate(left, top, right, bottom);
                }
            }, delayMilliseconds);
        }
    }

    protected void start() {
        // Guarded so repeated calls keep the original start time instead of restarting the sweep
        // from the top.
        if(!mPlaying){
            mStartTime = System. currentTimeMillis();
            mPlaying = true;
            invalidate();
        }
    }

    protected void stop(){
        mPlaying = false;
    }
}
