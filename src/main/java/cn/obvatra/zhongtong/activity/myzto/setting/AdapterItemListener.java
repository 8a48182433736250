/*
 * Menu click listener that maps list positions to SettingFragment actions, so its cases must stay
 * in step with the order of rows in SettingFragment.buildItems.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.view.View;

import cn.obvatra.zhongtong.view.adapter.MenuAdapter;

/**
 * Rows of the settings list, by their place in SettingFragment.buildItems (2 and 5 are gaps).
 */
class AdapterItemListener implements MenuAdapter.MenuItemClickListener {
    private final SettingFragment fragment;

    AdapterItemListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions 2 and 5, and anything past 7, do nothing. Adding a row before position 6 would
        // shift the rows that the guide and about cases point at.
        switch (position) {
            case 0:
                fragment.openMessageSettings();
                break;
            case 1:
                fragment.openOpinion();
                break;
            case 3:
                fragment.openMarketRating();
                break;
            case 4:
                fragment.shareApp();
                break;
            case 6:
                fragment.openGuide();
                break;
            case 7:
                fragment.openAbout();
                break;
        }
    }
}
