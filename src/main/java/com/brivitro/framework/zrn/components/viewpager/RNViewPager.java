/*
 * View manager "ZRNViewPager" that keeps React children in a list inside its PagesAdapter, not in
 * the ViewPager's own hierarchy. addView, removeViewAt, getChildCount and getChildAt are all
 * redirected to that list. The pager attaches a child only when the adapter instantiates its page.
 * Every list change calls notifyDataSetChanged so the pager re-queries page positions.
 */
package com.brivitro.framework.zrn.components.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for React Native pages: each child view is one page; "page" selects the current page.
 */
public class RNViewPager extends ViewGroupManager<ViewPager> {

    @NonNull
    @Override
    public String getName() {
        return "ZRNViewPager";
    }

    @NonNull
    @Override
    protected ViewPager createViewInstance(@NonNull ThemedReactContext reactContext) {
        ViewPager pager = new ViewPager(reactContext);
        // Each pager gets its own adapter. adapterOf depends on this cast, so every child call
        // assumes the adapter is still a PagesAdapter.
        pager.setAdapter(new PagesAdapter());
        return pager;
    }

    private static PagesAdapter adapterOf(ViewPager parent) {
        return (PagesAdapter) parent.getAdapter();
    }

    @Override
    public void addView(ViewPager parent, View child, int index) {
        adapterOf(parent).addView(child, index);
    }

    @Override
    public int getChildCount(ViewPager parent) {
        // This counts pages in the adapter list, not attached views, because the pager attaches
        // only the pages near the current one.
        return adapterOf(parent).getCount();
    }

    @Override
    public View getChildAt(ViewPager parent, int index) {
        return adapterOf(parent).views.get(index);
    }

    @Override
    public void removeViewAt(ViewPager parent, int index) {
        adapterOf(parent).removeViewAt(index);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true tells React Native not to lay out these children itself, which leaves
        // page sizing to ViewPager.
        return true;
    }

    @ReactProp(name = "page")
    public void setPage(ViewPager pager, int page) {
        // Passing false jumps to the page without the scroll animation.
        pager.setCurrentItem(page, false);
    }

    private static class PagesAdapter extends PagerAdapter {

        /**
         * List order matches the React child index, so list index i is page i.
         */
        final List<View> views = new ArrayList<>();

        void addView(View child, int index) {
            views.add(index, child);
            notifyDataSetChanged();
        }

        void removeViewAt(int index) {
            views.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for a removed view makes the pager destroy that page. A view
            // still in the list reports its current index, so an insert shifts every later page by
            // one.
            int index = views.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            // The child view is attached to the pager only here, when the pager asks for this
            // position, and it is detached again in destroyItem.
            container.addView(view, 0, new ViewPager.LayoutParams());
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The items are the views themselves, so an identity comparison is enough.
            return view == object;
        }
    }
}
