/*
 * Builds the development-history screen and starts three endless decorative animations in
 * onCreate: view one pulses, view two spins clockwise, and view around swings counter-clockwise.
 * Each helper returns a new animation object, so no animation instance is shared between views.
 */
package cn.obvatra.zhongtong.activity.main.zto_approach;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

/**
 * 发展历程页
 */
public class ZTODevelopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView)findViewById(R.id.title)).setText("飞鸿发展");

        findViewById(R.id.one).startAnimation(createPulseAnimation());
        findViewById(R.id.two).startAnimation(createSpinAnimation());
        findViewById(R.id.around).startAnimation(createReverseSpinAnimation());

    }


    /**
     * Makes a full 360-degree turn about the view's own center every 10 seconds and restarts from
     * 0 forever, so the spin looks continuous.
     */
    private RotateAnimation createSpinAnimation() {
        RotateAnimation rotate = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(10 * 1000L);
        return rotate;
    }

    /**
     * Turns from 0 to -360 degrees over 7 seconds, then REVERSE mode plays the turn backwards, so
     * the view swings back and forth instead of looping in one direction.
     */
    private RotateAnimation createReverseSpinAnimation() {
        RotateAnimation rotate = new RotateAnimation(
                0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setDuration(7 * 1000L);
        return rotate;
    }

    /**
     * Shrinks to 70% size and fades to 40% opacity over 5 seconds, then reverses, endlessly. The
     * set is created with a shared interpolator, so the scale and the fade stay in step.
     */
    private AnimationSet createPulseAnimation() {
        ScaleAnimation scale = new ScaleAnimation(
                1f, 0.7f,
                1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setDuration(5 * 1000L);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.4f);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setDuration(5 * 1000L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        return set;
    }
}
