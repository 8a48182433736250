/*
 * Shows nearby sites as swipeable pages in a PopupWindow placed at the bottom centre of the
 * anchor's window. The constructor builds the popup, which inflates the pager layout, wires the
 * arrow buttons and the page listener, and attaches a SitePagerAdapter that reads the shared sites
 * list. Arrow clicks and swipes both move the pager, and each resulting page change goes through
 * onPageSelected, which updates selectedIndex and notifies OnSitePageListener. Page, navigate and
 * call taps are forwarded to OnSiteClickListener.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.AroundSites;

import java.util.List;

/**
 * Helper of UI for the around sites.
 * This helper will show or dismiss a popup window at the bottom of the anchor view, which full fill by a ViewPager.
 */
public class AroundSiteHelper {
    private Context context;
    /**
     * Index of the last site accepted by selectSite; it starts at 0 and changes only for in-range
     * positions.
     */
    int selectedIndex;
    private View anchorView;
    private PopupWindow popupWindow;
    private List<AroundSites.HitsEntity.HitEntity> sites;
    private ViewPager viewPager;
    private SitePagerAdapter adapter;
    /**
     * Records what moved the pager last. Arrows and touches set SELF, onPageSelected then sets
     * ARROW, and the starting value is MARKER.
     */
    WhoSlapViewPager pageSource = WhoSlapViewPager.MARKER;
    OnSiteClickListener siteClickListener;
    OnSitePageListener pageListener;

    enum WhoSlapViewPager {
        MARKER,
        SELF,
        ARROW
    }

    /**
     * Sites and listeners may be null. With null sites the adapter reports zero pages, and both
     * listeners are null-checked before each call.
     */
    public AroundSiteHelper(Context context, View anchorView, List<AroundSites.HitsEntity.HitEntity> sites,OnSitePageListener pageListener, OnSiteClickListener siteClickListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.sites = sites;
        this.pageListener = pageListener;
        this.siteClickListener = siteClickListener;
        // Building the popup also assigns viewPager and the first adapter, which setSites,
        // selectSite and show depend on.
        popupWindow = createPopupWindow();

    }

    public AroundSiteHelper(Context context, View anchorTo) {
        this(context, anchorTo, null, null, null);
    }

    public interface OnSiteClickListener {
        void onItemClick(int position);
        void onGoHere(AroundSites.HitsEntity.HitEntity site);
        void onPhoneCall(AroundSites.HitsEntity.HitEntity site);
    }

    public interface OnSitePageListener {
        void onPageSelected(int position);
    }

    public void setSiteClickListener(OnSiteClickListener siteClickListener) {
        this.siteClickListener = siteClickListener;
    }

    public void setPageListener(OnSitePageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * A new adapter is created instead of notifying the old one, so the pager rebuilds every page
     * from the new list; the list reference is kept as given.
     */
    public void setSites(List<AroundSites.HitsEntity.HitEntity> sites) {
        this.sites = sites;
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SitePagerAdapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * Returns false and leaves selectedIndex unchanged for a position outside 0 to count minus 1.
     * With three sites, for example, 3 and -1 are both rejected.
     */
    public boolean selectSite(int position) {
        boolean result;
        if(result = moveToPosition(position)) {
            selectedIndex = position;
        }
        return result;
    }

    public void show() {
        // The isShowing check keeps the same popup from being shown a second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Calling this builds a second content view, which reassigns viewPager and adapter to that new
     * pager.
     */
    private com.orhanobut.dialogplus.DialogPlus createPopupBuilder() {
        return com.orhanobut.dialogplus.DialogPlus.newDialog(context).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(createContentView()))
                .setCancelable(true).setGravity(Gravity.BOTTOM).setMargin(20, 0, 20, 30).create();
    }

    private PopupWindow createPopupWindow() {
        View contentView = createContentView();
        // MATCH_PARENT width stretches the popup across the window, while WRAP_CONTENT height
        // sizes it to the page layout.
        PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Outside touches dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    private View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.site_view_pager, null);
        // The arrows step to the previous or next site.
        contentView.findViewById(R.id.site_back).setOnClickListener(v -> {
            pageSource = WhoSlapViewPager.SELF;
            // Stepping past either end is rejected by moveToPosition, so the back arrow on the
            // first page and the forward arrow on the last page do nothing.
            moveToPosition(viewPager.getCurrentItem() - 1);
        });
        contentView.findViewById(R.id.site_to).setOnClickListener(v -> {
            pageSource = WhoSlapViewPager.SELF;
            moveToPosition(viewPager.getCurrentItem() + 1);
        });
        // viewPager must be assigned before initAdapter at the end of this method, because
        // initAdapter sets the adapter on it.
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AroundSiteHelper.this.onPageSelected(position);
            }
        });
        // Returning false lets the ViewPager still handle the touch as a swipe; this listener only
        // tags the move as user-driven.
        viewPager.setOnTouchListener((v, event) -> {
            pageSource = WhoSlapViewPager.SELF;
            return false;
        });
        initAdapter();
        return contentView;
    }

    private boolean moveToPosition(int position) {
        boolean result;
        // Accepts 0 to getCount() minus 1 and animates to that page; an out-of-range position
        // leaves the pager where it is.
        if(position > -1 && position < adapter.getCount()) {
            viewPager.setCurrentItem(position, true);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Handling page selection when swipe the ViewPager
     * @param position swiped or selected position
     */
    final void onPageSelected(int position) {
        // Runs for each page change, whether from a swipe, an arrow or selectSite. It re-applies
        // the position through selectSite before telling the page listener.
        pageSource = WhoSlapViewPager.ARROW;
        if(selectSite(position) && pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    /**
     * Adapter of viewpager
     */
    class SitePagerAdapter extends PagerAdapter implements View.OnClickListener{

        private SitePagerAdapter() {
        }

        @Override
        public int getCount() {
            return sites == null ? 0 : sites.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated fresh and added to the container. destroyItem removes that
            // same view, which isViewFromObject matches by identity.
            final AroundSites.HitsEntity.HitEntity site = sites.get(position);
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.site_view_pager_element, null);
            ((TextView)view.findViewById(R.id.site_name)).setText(site.getSITENAME());
            TextView distanceFlag = (TextView) view.findViewById(R.id.distance_flag);
            // Only the first page gets the 最近 label; every later page gets 距离.
            if(position == 0) {
                distanceFlag.setText("最近");
            } else {
                distanceFlag.setText("距离");
            }
            ((TextView)view.findViewById(R.id.site_address)).setText(" " + site.getADDRESS());
            ((TextView)view.findViewById(R.id.distance)).setText((int) site.getDistance() + "m");
            // The distance set above is cast to int, so 152.8 shows as "152m". The navigate and
            // call buttons capture this page's site, so each reports its own site.
            view.findViewById(R.id.go_here).setOnClickListener(v -> {
                if (siteClickListener != null) siteClickListener.onGoHere(site);
            });
            view.findViewById(R.id.phone).setOnClickListener(v -> {
                if (siteClickListener != null) siteClickListener.onPhoneCall(site);
            });
            // onClick reads this position tag back to report which page was tapped.
            view.setTag(position);
            view.setOnClickListener(this);
            container.addView(view);
            return view;
        }

        @Override
        public void onClick(View view) {
            if(siteClickListener != null) {
                siteClickListener.onItemClick((Integer) view.getTag());
            }
        }
    }

}
