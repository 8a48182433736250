/*
 * SwipeRefreshLayout listener that hands each pull to MyFragment.refreshLoginState. This listener
 * never stops the spinner itself; UserInfoCallback is what calls setRefreshing(false).
 */
package cn.obvatra.zhongtong.activity.myzto;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads the login state and the user info.
 */
class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MyFragment fragment;

    MyRefreshListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLoginState();
    }
}
