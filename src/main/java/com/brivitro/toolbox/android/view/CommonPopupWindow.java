/*
 * Builds a PopupWindow whose content comes from a layout resource or an existing view, wrapped in
 * a ViewHolder for id lookups. Each constructor ends in init, which applies the content, size,
 * focus, outside-touch behaviour and a background. Constructors without a size use MATCH_PARENT
 * width and WRAP_CONTENT height and allow outside touches. The remaining setters return this for
 * chaining, and dimBackground and dimBackgroundTo darken the host activity's window until the
 * popup is dismissed.
 */
package com.brivitro.toolbox.android.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

public class CommonPopupWindow extends PopupWindow {

    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected Context context;
    protected ViewHolder viewHolder;

    public CommonPopupWindow(Context context, @LayoutRes int layoutRes) {
        inflate(context, layoutRes, MATCH_PARENT, WRAP_CONTENT, true);
    }
    
    public CommonPopupWindow(View view) {
        init(view, MATCH_PARENT, WRAP_CONTENT, true);
    }

    public CommonPopupWindow(Context context, @LayoutRes int layoutResID, int width, int height) {
        this(context, layoutResID, width, height, true);
    }

    public CommonPopupWindow(View view, int width, int height){
        this(view, width, height, true);
    }

    public CommonPopupWindow(Context context, @LayoutRes int layout, int width, int height, boolean outsideTouchable) {
        super(context);
        inflate(context, layout, width, height, outsideTouchable);
    }

    public CommonPopupWindow(View contentView, int width, int height, boolean outsideTouchable) {
        super(contentView.getContext());
        init(contentView, width, height, outsideTouchable);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getScreenSize(WindowManager manager) {
        Display display = manager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    /**
     * 解析布局文件
     * @param context 上下文
     * @param layoutResID 布局文件的ResId
     * @param width 布局的宽度
     * @param height 布局的高度
     * @param outsideTouchable 是不是允许触屏
     */
    private void inflate(Context context, @LayoutRes int layoutResID, int width, int height, boolean outsideTouchable) {
        // Inflating with a null parent ignores the layout root's own layout_ size attributes, so
        // the popup's size comes only from width and height.
        init(LayoutInflater.from(context).inflate(layoutResID, null), width, height, outsideTouchable);
    }

    private void init(View contextView, int width, int height, boolean outsideTouchable) {
        // The context comes from the view, so the view-based constructors use whatever context
        // that view was created with.
        context = contextView.getContext();
        viewHolder = new ViewHolder(contextView);
        setContentView(contextView);

        // Makes the popup resize instead of staying covered when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public CommonPopupWindow setBackgroundEnabled(boolean enable) {
        // Passing false sets no background drawable at all rather than a transparent one.
        setBackgroundDrawable(enable ? new BitmapDrawable() : null);
        return this;
    }

    public CommonPopupWindow setAnimStyle(@StyleRes int animStyle) {
        setAnimationStyle(animStyle);
        return this;
    }

    /**
     * Values below 1 are ignored. Otherwise dismiss runs after seconds*1000 ms (3 gives 3000 ms),
     * computed in long arithmetic. The timer is independent of the popup, so it still fires if the
     * popup was dismissed or shown again in the meantime.
     */
    public CommonPopupWindow dismissAfter(int seconds) {
        if (seconds < 1) return this;
        new CountDownTimer(seconds * 1000L, 1000L) {
            @Override public void onTick(long l) { }
            @Override public void onFinish() { dismiss(); }
        }.start();
        return this;
    }

    /**
     * PopupWindow keeps only one dismiss listener. A later call therefore replaces the one
     * installed by dimBackground, and the window then stays dimmed after dismissal.
     */
    public CommonPopupWindow setDismissCallback(OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;
    }

    public CommonPopupWindow dimBackground(final Activity activity) {
        // Dimming happens at this call, not when the popup shows, so call it just before showing
        // the popup. The value 0.3 keeps 30 percent opacity.
        setWindowAlpha(activity, 0.3f)
        .setDismissCallback(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
        return this;
    }

    public CommonPopupWindow dimBackgroundTo(final Activity activity, float level) {
        setWindowAlpha(activity, level)
        .setDismissCallback(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
        return this;
    }

    /**
     * Changes alpha for the whole activity window, from 0.0 (fully transparent) to 1.0 (opaque).
     */
    public CommonPopupWindow setWindowAlpha(Activity activity, float level) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = level;
        activity.getWindow().setAttributes(params);
        return this;
    }

}
