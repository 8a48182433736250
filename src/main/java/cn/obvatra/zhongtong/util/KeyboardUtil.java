package cn.obvatra.zhongtong.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells one screen at a time when the soft keyboard opens or closes: a registered root view whose
 * visible part shrinks by more than a quarter counts as covered by the keyboard.
 */
public class KeyboardUtil {

    public interface Callback {
        void onKeyboardChanged(boolean translate);
    }

    private static View rootView;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void register(final View view, final Callback callback) {
        unregister();
        rootView = view;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int height = view.getRootView().getHeight();
                boolean nowShown = height - visible.height() > height / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    callback.onKeyboardChanged(nowShown);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void unregister() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
            layoutListener = null;
        }
    }
}
