/*
 * A horizontal row of ImageView dots that follows a ViewPager, with one dot per adapter page and
 * the current page drawn with the selected resource. setViewPager rebuilds the dots from the
 * adapter's page count and registers a page-change listener. During scrolling, that listener
 * repaints the dots whenever the reported page position changes. Dot images and spacing come from
 * XML attributes.
 */
package cn.obvatra.zhongtong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obvatra.zhongtong.R;

public class PagerIndicator extends LinearLayout {

    ViewPager viewPager;

    /**
     * Last page index painted as selected. A value of -1 means none yet, so the next scroll
     * callback always repaints.
     */
    int currentPosition = -1;

    int unselectedIndicatorRes;

    int selectedIndicatorRes;

    /**
     * Right margin after each dot in pixels. A negative value from XML means unset and is replaced
     * by 5 dp.
     */
    private int indicatorSpacing;

    private static final int DEFAULT_SPACING_DP = 5;


    public PagerIndicator(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float v, int v2) {
            // Comparing with currentPosition skips repainting on the many scroll callbacks for the
            // same page. Each child is cast to ImageView, which holds because addIndicator is the
            // only place dots are added.
            if (position != currentPosition) {
                // the page position has changed so update the indicators
                for (int i = 0; i < getChildCount(); i++) {
                    ((ImageView) getChildAt(i)).setImageResource(
                            i == position ? selectedIndicatorRes : unselectedIndicatorRes);
                }
                currentPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int i) {
        }
    };

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager reference is stored even when it or its adapter is null, but no dots are built
        // in that case.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        currentPosition = -1;

        rebuildIndicators();

        // Removing before adding keeps a repeated call with the same pager from registering the
        // listener twice.
        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    private void rebuildIndicators() {
        removeAllViews();

        // Dots are built from the adapter count at this moment, so a later change in page count
        // shows only after setViewPager is called again.
        int numViews = viewPager.getAdapter().getCount();
        if (numViews > 0) {
            int currentItem = viewPager.getCurrentItem();

            for (int i = 0; i < numViews; i++) {
                if (currentItem == i) {
                    addIndicator(selectedIndicatorRes);
                } else {
                    addIndicator(unselectedIndicatorRes);
                }
            }
        }
    }

    private void addIndicator(int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        addView(imageView);

        // add margin at end of indicators
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.rightMargin = indicatorSpacing;
        imageView.setLayoutParams(lp);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as in the context-only constructor, the resources and spacing keep
        // their field defaults of 0.
        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
            unselectedIndicatorRes = a.getResourceId(
                    0,
                    R.drawable.ic_page_indicator);
            selectedIndicatorRes = a.getResourceId(
                    1,
                    R.drawable.ic_page_indicator_off);
            // Index 2 is the spacing, with -1 as the marker for unset that resolveSpacing turns
            // into the default.
            indicatorSpacing = a.getDimensionPixelSize(
                    2, -1);

            a.recycle();

            resolveSpacing();

        }
    }

    private void resolveSpacing() {
        // resolve default spacing if none specified
        indicatorSpacing = indicatorSpacing < 0 ? dpToPx(DEFAULT_SPACING_DP) : indicatorSpacing;
    }

    private int dpToPx(float dps) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, density 1.5 times
        // 5 dp gives 7.5, and 8.0 truncates to 8 px.
        return (int) (getResources().getDisplayMetrics().density * dps + 0.5f);
    }

}
