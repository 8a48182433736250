/*
 * Feeds a fixed list of login fragments to a pager, one page per fragment, with each page title
 * read from the fragment's "text" argument.
 */
package cn.obvatra.zhongtong.mvp.view.login.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.obvatra.zhongtong.mvp.view.login.fragment.BaseLoginFragment;

import java.util.List;

public class LoginFragmentAdapter extends FragmentPagerAdapter {
    private List<BaseLoginFragment> fragments;

    public LoginFragmentAdapter(FragmentManager fm, List<BaseLoginFragment> fragments) {
        super(fm);
        // Keeps the caller's list by reference, so getCount and getItem follow later changes to
        // that list.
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
        // Each fragment needs an arguments bundle: a null bundle throws here, and a missing "text"
        // key gives a null title.
        return (CharSequence) fragments.get(position).getArguments().get("text");
    }
}
