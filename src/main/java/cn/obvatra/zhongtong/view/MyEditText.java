/*
 * An AppCompatEditText that shows a right-hand icon which switches with the content: one drawable
 * while empty and another once text is present. Touches on that icon are handled by the view
 * itself: they go to a RightIconClickListener, or clear the text when none is set. Attributes read
 * at construction can set both icons, a rounded background and read-only mode. The class listens
 * to its own text changes to keep activeDrawable current, and setEnabled shows or collapses the
 * icon.
 */
package cn.obvatra.zhongtong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.obvatra.zhongtong.R;

public class MyEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = "MyEditText";
    private static final int rightPaddingDp = 10;

    /**
     * Icon shown while the text is empty, from styleable index 0; it may be null, in which case no
     * right icon shows.
     */
    private Drawable emptyDrawable;
    /**
     * Icon shown once text exists. It falls back to gou_off when unset and is nulled in read-only
     * mode.
     */
    private Drawable filledDrawable;
    /**
     * Whichever of the two icons is currently attached as the right compound drawable;
     * onTouchEvent skips icon handling when it is null.
     */
    private Drawable activeDrawable;

    private RightIconClickListener rightIconClickListener;

    private boolean readOnly = false;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public MyEditText(Context context) {
        this(context, null);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyEditText);
        emptyDrawable = a.getDrawable(0);
        filledDrawable = a.getDrawable(1);
        if (filledDrawable == null) {
            filledDrawable = getResources().getDrawable(R.drawable.gou_off);
        }

        if (a.getBoolean(2, false)) {
            setBackgroundResource(R.drawable.round2);
        }

        //设置只读
        readOnly = a.getBoolean(3, false);
        if (readOnly) {
            filledDrawable = null;
            setFocusable(false);
        }

        a.recycle();
        // The view starts in the empty state; afterTextChanged switches this as text appears.
        activeDrawable = emptyDrawable;

        final int paddingPixels = com.beardedhen.androidbootstrap.utils.DimenUtils.dpToPixels(rightPaddingDp);
        Log.d(TAG, "新添加的：" + paddingPixels);
        // Extra right padding of 10 dp is added on top of any padding from XML, leaving a gap
        // beside the icon that onTouchEvent also counts as part of the icon's tap area.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + paddingPixels, getPaddingBottom());

        updateDrawable();
        bindListeners();

        //去掉放到后面的效果
        int type = getInputType();
        setSingleLine();
        setInputType(type);
    }

    public RightIconClickListener getRightIconClick() {
        return rightIconClickListener;
    }

    public void setRightIconClick(RightIconClickListener clickListener) {
        this.rightIconClickListener = clickListener;
    }

    private void bindListeners() {
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG,
                "x:" + event.getX() +
                        " rawX:" + event.getRawX() +
                        " y:" + event.getY() +
                        " width:" + getWidth() +
                        "  gettotalpaddi:" + getTotalPaddingRight()
                        + " getPaddingRight:" + getPaddingRight()
        );
        if (activeDrawable == null) {
            return super.onTouchEvent(event);
        }
        // The tap counts as an icon tap when it lands right of width minus total right padding
        // minus 10 dp. For example, at density 2 with width 300 and total right padding 40, that
        // gives 300 - 40 - 20 = 240, so x values above 240 hit the icon.
        final boolean isClickingDrawable = event.getX() > getWidth() -
                getTotalPaddingRight()
                - com.beardedhen.androidbootstrap.utils.DimenUtils.dpToPixels(rightPaddingDp);
        if (!isClickingDrawable || !isEnabled()) {
            Log.d(TAG, "FFFFF处理点击");
            return super.onTouchEvent(event);
        } else {
            // clicked the icon
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // With text present, a listener gets onFilledRightIconClick and otherwise the text
                // is cleared. When empty, only a listener is notified.
                if (getText().toString().length() > 0) {
                    if (rightIconClickListener != null) {
                        rightIconClickListener.onFilledRightIconClick(this);
                    } else {
                        setText("");
                    }
                } else if (rightIconClickListener != null) {
                    rightIconClickListener.onEmptyRightIconClick(this);
                }
            }
            Log.d(TAG, "自己处理点击");
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        Log.d(TAG, "setEnabled");
        super.setEnabled(enabled);
        // Disabling keeps the drawable attached but collapses its bounds. Re-enabling restores its
        // intrinsic size through updateDrawable.
        if (enabled) {
            updateDrawable();
        } else {
            hideDrawable();
        }
    }

    /**
     * The left, top and bottom compound drawables are kept and only the right slot changes.
     * setCompoundDrawables needs bounds to be set, which is why the intrinsic size is applied
     * first.
     */
    protected void updateDrawable() {
        if (activeDrawable != null) {
            activeDrawable.setBounds(0, 0,
                    activeDrawable.getIntrinsicWidth(),
                    activeDrawable.getIntrinsicHeight());
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    activeDrawable,
                    getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    null,
                    getCompoundDrawables()[3]);
        }
    }

    protected void hideDrawable() {
        if (activeDrawable != null) {
            // Zero bounds keep the drawable in the right slot but draw nothing.
            activeDrawable.setBounds(0, 0, 0, 0);
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    activeDrawable,
                    getCompoundDrawables()[3]);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Read-only fields always show the empty icon, even when text is present.
        if (editable.toString().length() > 0 && !readOnly) {
            activeDrawable = filledDrawable;
        } else {
            activeDrawable = emptyDrawable;
        }
        updateDrawable();
    }

    public interface RightIconClickListener {
        void onFilledRightIconClick(EditText editText);

        void onEmptyRightIconClick(EditText editText);
    }

}
