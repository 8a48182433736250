/*
 * Fades its background from the last color it was given to a requested color over 200 ms on a
 * decelerating curve. animateToColor drives a float animator from 0 to 1, and on each frame
 * updateColor blends the start and end colors through the ArgbEvaluator. The overridden
 * setBackgroundColor records every color it applies, so the next fade starts from the color
 * currently shown. The animator is cancelled when the view leaves its window.
 */
package com.brivitro.framework.imageviewer.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BackgroundView extends FrameLayout
{
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    /**
     * Last color applied through setBackgroundColor; it starts transparent, so the first fade
     * comes in from transparent.
     */
    private int color = Color.TRANSPARENT;
    private ValueAnimator animator;

    public BackgroundView(@NonNull Context context) {
        super(context);
    }

    public void animateToColor(final int color){

        // The animator produces a plain 0-to-1 fraction rather than colors; updateColor turns that
        // fraction into a color.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200L);//背景动画时间
        animator.setInterpolator(new DecelerateInterpolator());
        // Captured once, when the fade starts: with red showing and animateToColor(blue), frames
        // run from red at fraction 0 to blue at fraction 1.
        final int startColor = this.color;
        final int endColor = color;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // 获取当前动画的进度值，浮点型，0-1之间
                float fraction = (float) animator.getAnimatedValue();
                updateColor(fraction, startColor, endColor);

            }
        });
        animator.start();
    }

    public void updateColor(float fraction, int startColor, int endColor){
        setBackgroundColor((int)evaluator.evaluate(fraction, startColor, endColor));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stays null until animateToColor has been called once.
        if (animator != null)
            animator.cancel();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Keeping this field in step is what lets animateToColor read the current color as its
        // starting point.
        this.color = color;
    }

    public BackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
