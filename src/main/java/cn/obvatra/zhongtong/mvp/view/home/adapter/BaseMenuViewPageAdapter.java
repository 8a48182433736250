/*
 * Feeds a ViewPager from a fixed list of menu fragments. It returns the list entry at each
 * position and takes each page title from that fragment's "text" argument.
 */
package cn.obvatra.zhongtong.mvp.view.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.obvatra.zhongtong.mvp.view.menu.BaseMenuFragment;

import java.util.List;

public class BaseMenuViewPageAdapter extends FragmentStatePagerAdapter {

    private List<BaseMenuFragment> fragments;

    public BaseMenuViewPageAdapter(FragmentManager fm, List<BaseMenuFragment> fragments) {
        // Only the page currently shown is moved to the resumed state; neighbouring pages stay
        // started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment needs arguments holding a CharSequence under "text"; any other type makes
        // the cast throw.
        return (CharSequence) fragments.get(position).getArguments().get("text");
    }
}
