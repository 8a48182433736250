/*
 * The listener keeps no state and overrides nothing, so every page change uses the empty defaults;
 * the activity argument is not stored.
 */
package cn.obvatra.zhongtong.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页翻页：只有点击最后一页才进入主页，翻页本身不做别的事
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    GuidePageChangeListener(GuideActivity activity) {
    }
}
