/*
 * Watches a root view's layout passes to tell when the soft keyboard opens or closes. The watched
 * view and its listener are kept in static fields, so only one view is watched at a time and
 * register drops the previous one first.
 */
package cn.obvatra.zhongtong.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起的监听（同一时间一个页面）
 */
public class KeyboardUtil {

    public interface Callback {
        void onKeyboardChanged(boolean shown);
    }

    private static View registeredView;

    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * 可见区域比根视图矮四分之一以上时认为键盘弹出
     */
    public static void register(final View rootView, final Callback callback) {
        unregister();
        registeredView = rootView;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int height = rootView.getRootView().getHeight();
                // Example: a root height of 2000 and a visible bottom of 1400 leave 600 hidden,
                // which is more than 500, so the keyboard counts as shown.
                boolean nowShown = height - visible.bottom > height / 4;
                // The callback hears only changes of state, not every layout pass.
                if (nowShown != shown) {
                    shown = nowShown;
                    callback.onKeyboardChanged(nowShown);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void unregister() {
        if (registeredView != null) {
            registeredView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            registeredView = null;
            layoutListener = null;
        }
    }
}
