/*
 * A text view that acts as its own click listener: each click flips its selected state and then
 * informs an optional OnTextClickListener. A second optional listener receives presses that land
 * on the right-hand compound drawable, and these are caught in onTouchEvent before ordinary touch
 * handling.
 */
package cn.obvatra.zhongtong.mvp.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LabelTextView extends AppCompatTextView implements View.OnClickListener {
    public OnTextClickListener clickListener;
    public OnDrawableRightClickListener drawableRightClickListener;

    public LabelTextView(Context context) {
        super(context);
        // Passing this resolves to View.setOnClickListener because the class is a
        // View.OnClickListener; the overload below, which takes an OnTextClickListener, only
        // stores a field and leaves the toggling handler in place.
        setOnClickListener(this);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The state is toggled before the listener runs, so onTextClick already sees the new
        // selected state.
        if (isSelected())
            this.setSelected(false);
        else
            this.setSelected(true);
        if (clickListener != null)
            clickListener.onTextClick(view);
    }


    public interface OnTextClickListener {
        void onTextClick(View view);
    }

    public OnTextClickListener getOnClickListener() {
        return clickListener;
    }

    public void setOnClickListener(OnTextClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnDrawableRightClickListener {
        void onDrawableRightClick(View view);
    }

    public OnDrawableRightClickListener getDrawableRightClick() {
        return drawableRightClickListener;
    }

    public void setDrawableRightClick(OnDrawableRightClickListener drawableRightClickListener) {
        this.drawableRightClickListener = drawableRightClickListener;
    }

    /**
     * 点击右侧图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (drawableRightClickListener != null) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Its hit zone starts
                // at the width minus the drawable's bounds width, the right padding and the
                // drawable padding, so width 300, drawable 24, padding 16 and gap 8 put it at x >=
                // 252.
                Drawable drawableRight = getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    // Compares the view-local x coordinate with the view's own width, so the hit
                    // zone lines up wherever the parent sits on screen.
                    if (event.getX() >= (getWidth() - drawableRight.getBounds().width() - getPaddingRight() - getCompoundDrawablePadding())) {
                        drawableRightClickListener.onDrawableRightClick(this);
                        // A hit consumes the press without handing it to the superclass.
                        return true;
                    }
                }
            }

        }

        return super.onTouchEvent(event);
    }
}
