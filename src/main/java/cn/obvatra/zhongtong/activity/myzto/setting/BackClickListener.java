/*
 * Click handler that finishes the fragment's host activity outright on any click, without going
 * through back handling.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.support.v4.app.Fragment;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final Fragment fragment;

    BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
