/*
 * setTargetProgress turns the fraction into a target and posts step onto the view's queue; step
 * moves progress by one toward the target and reposts itself until they match, reading
 * targetProgress and animInterval afresh on each tick.
 */
package com.brivitro.utils.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 等级经验条：进度从当前值一格一格走到目标比例（0~1），每格间隔 animInterval 毫秒。
 */
public class LevelProgressBar extends ProgressBar {

    private int animInterval;
    private int targetProgress;

    public LevelProgressBar(Context context) {
        this(context, null);
    }

    public LevelProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style attribute makes it a determinate bar instead of a spinner; with max
        // 100 each step is one percent.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setTargetProgress(double target) {
        // Scaled by max and rounded: 0.456 × 100 = 45.6, so the target is 46.
        targetProgress = (int) Math.round(target * getMax());
        post(step);
    }

    public void setAnimInterval(int animInterval) {
        this.animInterval = animInterval;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (getProgress() == targetProgress) {
                return;
            }
            setProgress(getProgress() + (getProgress() < targetProgress ? 1 : -1));
            // animInterval starts at 0, so unless it is set first the steps follow one another
            // with no visible delay.
            postDelayed(this, animInterval);
        }
    };
}
