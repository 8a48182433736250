/*
 * Connects MainFragment to its inflated layout and takes the connections apart again. The
 * constructor finds five views by id and stores them in the fragment's fields. It then finds nine
 * clickable views whose listeners all forward to target.onViewClicked. unbind clears those fields
 * and listeners, and it may run only once per instance.
 */
package cn.obvatra.zhongtong.mvp.view.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it to tell whether it has already run.
     */
    private MainFragment target;

    /**
     * Each clickable view is kept so unbind can detach its listener.
     */
    private View msgView;
    private View billView;
    private View scanView;
    private View orderView;
    private View searchView;
    private View siteSearchView;
    private View productServerView;
    private View freightView;
    private View customerView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted description names the field in that error.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrFrameLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);

        // Each of the nine clickable views gets its own listener. Every listener passes the
        // clicked view on, and onViewClicked switches on its id.
        this.msgView = Utils.findRequiredView(source, R.id.ig_msg, "method 'onViewClicked'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot, for
        // example, start two activities.
        this.msgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.billView = Utils.findRequiredView(source, R.id.et_bill, "method 'onViewClicked'");
        this.billView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.scanView = Utils.findRequiredView(source, R.id.ig_scan, "method 'onViewClicked'");
        this.scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.orderView = Utils.findRequiredView(source, R.id.cv_order, "method 'onViewClicked'");
        this.orderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.searchView = Utils.findRequiredView(source, R.id.cv_search, "method 'onViewClicked'");
        this.searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.siteSearchView = Utils.findRequiredView(source, R.id.tv_site_search, "method 'onViewClicked'");
        this.siteSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.productServerView = Utils.findRequiredView(source, R.id.tv_product_server, "method 'onViewClicked'");
        this.productServerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.freightView = Utils.findRequiredView(source, R.id.tv_freight, "method 'onViewClicked'");
        this.freightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.customerView = Utils.findRequiredView(source, R.id.tv_customer, "method 'onViewClicked'");
        this.customerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment mainFragment = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // running twice.
        if (mainFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so this guard trips on any later call.
        this.target = null;
        // The fragment's view fields are nulled so it holds no views from the released layout.
        mainFragment.banner = null;
        mainFragment.tabLayout = null;

        mainFragment.viewPager = null;

        mainFragment.ptr = null;
        mainFragment.scrollView = null;

        // Removing each listener drops its anonymous listener's reference to the fragment before
        // the view reference itself is released.
        this.msgView.setOnClickListener(null);
        this.msgView = null;

        this.billView.setOnClickListener(null);
        this.billView = null;

        this.scanView.setOnClickListener(null);
        this.scanView = null;

        this.orderView.setOnClickListener(null);
        this.orderView = null;

        this.searchView.setOnClickListener(null);
        this.searchView = null;

        this.siteSearchView.setOnClickListener(null);
        this.siteSearchView = null;

        this.productServerView.setOnClickListener(null);
        this.productServerView = null;

        this.freightView.setOnClickListener(null);
        this.freightView = null;

        this.customerView.setOnClickListener(null);
        this.customerView = null;
    }
}
