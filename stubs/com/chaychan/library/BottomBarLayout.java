// Stand-in for BottomBarLayout (com.chaychan.library, not served): a row of BottomBarItem tabs kept in step with
// a ViewPager; a tap on a tab selects it, turns the pager and tells the listener.
package com.chaychan.library;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem oldItem, int oldPos, int newPos);
    }

    private ViewPager viewPager;
    private boolean smoothScroll;
    private int currentItem;
    private OnItemSelectedListener listener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View child = getChildAt(i);
            child.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(position, smoothScroll);
                else select(position);
            });
        }
        select(currentItem);
    }

    private BottomBarItem item(int position) {
        View v = position >= 0 && position < getChildCount() ? getChildAt(position) : null;
        return v instanceof BottomBarItem ? (BottomBarItem) v : null;
    }

    public BottomBarItem getBottomItem(int position) {
        return item(position);
    }

    private void select(int position) {
        int old = currentItem;
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
        if (old != position && listener != null) listener.onItemSelected(item(old), old, position);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        select(viewPager.getCurrentItem());
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        if (viewPager != null) viewPager.setCurrentItem(position, smoothScroll);
        else select(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
