/*
 * Plays a 300 ms YoYo animation on a view when it is shown or hidden. Each public method picks one
 * Techniques value and hands it to play. None of them touches visibility, which stays with the
 * caller.
 */
package cn.obvatra.zhongtong.util.anim;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 显示、隐藏时的动画（可见性由调用方设置）
 */
public class ViewVisibilityUtils {

    /**
     * Length of every animation here, in milliseconds, as passed to YoYo's duration.
     */
    private static final long DURATION = 300;

    /**
     * Each call starts a new animation on the view right away. The pairs (show/hide,
     * expand/collapse, showBar/hideBar, showButton/hideButton) each use the in and out forms of
     * one technique family.
     */
    private static void play(Techniques technique, View view) {
        YoYo.with(technique).duration(DURATION).playOn(view);
    }

    public static void show(View view) {
        play(Techniques.SlideInDown, view);
    }

    public static void hide(View view) {
        play(Techniques.SlideOutUp, view);
    }

    public static void expand(View view) {
        play(Techniques.FadeInDown, view);
    }

    public static void collapse(View view) {
        play(Techniques.FadeOutUp, view);
    }

    public static void showBar(View view) {
        play(Techniques.SlideInUp, view);
    }

    public static void hideBar(View view) {
        play(Techniques.SlideOutDown, view);
    }

    public static void showButton(View view) {
        play(Techniques.ZoomIn, view);
    }

    public static void hideButton(View view) {
        play(Techniques.ZoomOut, view);
    }
}
