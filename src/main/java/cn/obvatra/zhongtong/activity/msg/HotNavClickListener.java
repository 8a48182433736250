/*
 * Click handler that routes the toolbar's navigation click into the host activity's back handling,
 * reached through the fragment it was given.
 */
package cn.obvatra.zhongtong.activity.msg;

import android.view.View;

/**
 * The toolbar's back arrow leaves the screen that holds the hot page.
 */
class HotNavClickListener implements View.OnClickListener {
    private final HotFragment fragment;

    HotNavClickListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
