/*
 * Builds the animators for switching between the two home tabs. The selected tab and its line grow
 * to 1.2 times their size and the line becomes fully opaque; the other tab returns to normal size
 * and its line fades to 0.3.
 */
package cn.obvatra.zhongtong.util.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * 首页“搜索历史/订单历史”两个标签的切换动画：选中的标签和它下面的线放大、线变亮，
 * 未选中的恢复原大小、线变暗
 */
public class TabAnimator {

    public static final float SELECTED_SCALE = 1.2f;

    public static final float SELECTED_ALPHA = 1f;

    public static final float UNSELECTED_ALPHA = 0.3f;

    public static final long DURATION = 300;

    public TabAnimator(View searchButton, View orderButton) {
    }

    /**
     * Each call returns a fresh animator with no view attached; the view comes in only when the
     * animator is run on it.
     */
    public BaseViewAnimator searchButtonSelect() {
        // The search and order tabs share the same animator class and values; they differ only in
        // the view each animator is run on.
        return new ScaleAnimator(SELECTED_SCALE);
    }

    public BaseViewAnimator searchButtonUnselect() {
        return new ScaleAnimator(1f);
    }

    public BaseViewAnimator orderButtonSelect() {
        return new ScaleAnimator(SELECTED_SCALE);
    }

    public BaseViewAnimator orderButtonUnselect() {
        return new ScaleAnimator(1f);
    }

    public BaseViewAnimator leftLineSelect() {
        return new LineAnimator(SELECTED_SCALE, SELECTED_ALPHA);
    }

    public BaseViewAnimator leftLineUnselect() {
        return new LineAnimator(1f, UNSELECTED_ALPHA);
    }

    public BaseViewAnimator rightLineSelect() {
        return new LineAnimator(SELECTED_SCALE, SELECTED_ALPHA);
    }

    public BaseViewAnimator rightLineUnselect() {
        return new LineAnimator(1f, UNSELECTED_ALPHA);
    }

    private static class ScaleAnimator extends BaseViewAnimator {
        private final float scale;

        ScaleAnimator(float scale) {
            this.scale = scale;
        }

        @Override
        protected void prepare(View target) {
            // Starts from the view's present scale rather than a fixed one, so switching again in
            // the middle of an animation continues from where the view is instead of jumping.
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", target.getScaleX(), scale),
                    ObjectAnimator.ofFloat(target, "scaleY", target.getScaleY(), scale));
        }
    }

    private static class LineAnimator extends BaseViewAnimator {
        private final float scale;
        private final float alpha;

        LineAnimator(float scale, float alpha) {
            this.scale = scale;
            this.alpha = alpha;
        }

        @Override
        protected void prepare(View target) {
            // Scale and alpha change together over one animation; for example, selecting a tab
            // moves its line from 1.0 and 0.3 to 1.2 and 1.0.
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", target.getScaleX(), scale),
                    ObjectAnimator.ofFloat(target, "scaleY", target.getScaleY(), scale),
                    ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), alpha));
        }
    }
}
