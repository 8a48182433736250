/*
 * Takes the banner ad response and has the fragment parse the raw string into banner items. It
 * stores them as the fragment's banner list and rebuilds the pages on the given view.
 */
package cn.obvatra.zhongtong.activity.main;

import android.view.View;

import cn.obvatra.zhongtong.util.CarouselHelper.model.BannerItem;
import cn.obvatra.zhongtong.util.net.HttpManager;

import java.util.List;

/**
 * 首页轮播广告：有广告时用广告图替换本地的四张图
 */
class AdCallback implements HttpManager.NetResultCallback {

    private final MainFragment fragment;

    private final View view;

    AdCallback(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean netResult(int requestCode, Object result) {
        // A missing result or a detached fragment returns false and leaves the current pages
        // alone.
        if (result == null || !fragment.isAdded()) {
            return false;
        }
        List<BannerItem> items = fragment.parseBannerAds((String) result);
        if (items == null) {
            return false;
        }
        fragment.bannerItems = items;
        fragment.setupBannerPages(view);
        return true;
    }
}
