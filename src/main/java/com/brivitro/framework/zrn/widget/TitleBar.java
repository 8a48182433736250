/*
 * FrameLayout title bar built in code from three layers: a start-aligned row with the back icon, a
 * left text button and a left container; a centred title; and an end-aligned row with a right text
 * button, a right icon and a right container. Only the back icon and the title are visible at
 * first, and every other slot starts GONE. Callers reach all seven views through the getters to
 * set text, icons, visibility and clicks. Colours come from the library's title-bar colour
 * resources.
 */
package com.brivitro.framework.zrn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivitro.framework.zrn.R;

/**
 * RN 页面标题栏: 左侧文字/图标/自定义项，居中标题，右侧文字/图标/自定义项
 */
public class TitleBar extends FrameLayout {

    public interface OnTitleBarItemClickListener {
        void onItemClick(View v, int position);
    }

    private final TextView leftButton, rightButton, title;
    private final ImageView leftButtonIcon, rightButtonIcon;
    private final LinearLayout leftContainer, rightContainer;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The padding is converted once and reused as horizontal padding for every text button and
        // icon.
        int padding = dp(12);
        int textColor = ContextCompat.getColor(context, R.color.lego_zrn_title_bar_text);
        setBackgroundColor(ContextCompat.getColor(context, R.color.lego_zrn_title_bar_bg));

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftButtonIcon = new ImageView(context);
        leftButtonIcon.setImageResource(R.drawable.lego_zrn_ic_back);
        leftButtonIcon.setPadding(padding, 0, padding, 0);
        // The icon box is fixed at 44dp wide and full height, so the back arrow keeps a constant
        // tap area. Unlike the other slots, it is visible by default.
        left.addView(leftButtonIcon, new LinearLayout.LayoutParams(dp(44), LayoutParams.MATCH_PARENT));
        leftButton = newText(context, textColor, 15);
        leftButton.setPadding(padding, 0, padding, 0);
        // The button stays hidden until a caller gives it text and makes it visible. GONE takes no
        // space, so the row shrinks to just the icon.
        leftButton.setVisibility(GONE);
        left.addView(leftButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftContainer = new LinearLayout(context);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);
        leftContainer.setVisibility(GONE);
        left.addView(leftContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Both rows hug the start and end edges, while the title is centred on the full width. A
        // FrameLayout does not keep its children apart, so a long title can overlap the rows
        // instead of pushing them aside.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        title = newText(context, textColor, 17);
        // Children draw in the order they are added: left row, then title, then right row. Where
        // they overlap, the later view draws on top.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // The right row puts text before the icon, which mirrors the left row's icon-then-text
        // order.
        rightButton = newText(context, textColor, 15);
        rightButton.setPadding(padding, 0, padding, 0);
        rightButton.setVisibility(GONE);
        right.addView(rightButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightButtonIcon = new ImageView(context);
        rightButtonIcon.setPadding(padding, 0, padding, 0);
        rightButtonIcon.setVisibility(GONE);
        right.addView(rightButtonIcon, new LinearLayout.LayoutParams(dp(44), LayoutParams.MATCH_PARENT));
        rightContainer = new LinearLayout(context);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        rightContainer.setVisibility(GONE);
        right.addView(rightContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private TextView newText(Context context, int color, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // A single line keeps every label within the bar's height, and longer text is cut off
        // instead of wrapping.
        view.setSingleLine(true);
        return view;
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.625, 12dp is 31.5
        // plus 0.5, giving 32px, where plain truncation would give 31.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The getters return the live child views, so changes such as setText or setVisibility apply
     * directly to the bar.
     */
    public TextView getLeftButton() {
        return leftButton;
    }

    public ImageView getLeftButtonIcon() {
        return leftButtonIcon;
    }

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ImageView getRightButtonIcon() {
        return rightButtonIcon;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public TextView getTitle() {
        return title;
    }
}
