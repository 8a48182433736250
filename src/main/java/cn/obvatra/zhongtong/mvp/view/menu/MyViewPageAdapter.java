/*
 * Pager adapter that serves a fixed list of fragments in order, with each tab title read from the
 * matching fragment's arguments.
 */
package cn.obvatra.zhongtong.mvp.view.menu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyViewPageAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public MyViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes straight into the list, so it must lie between 0 and getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle arguments = fragments.get(position).getArguments();
        // The title is the "text" entry of the fragment's argument Bundle, cast to CharSequence.
        return (CharSequence) arguments.get("text");
    }
}
