/*
 * Click handler that forwards any click on its view to MyFragment.openLogin, whichever view it is
 * attached to.
 */
package cn.obvatra.zhongtong.activity.myzto;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    LoginClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openLogin();
    }
}
