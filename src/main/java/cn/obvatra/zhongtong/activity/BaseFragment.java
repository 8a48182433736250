/*
 * Runs the shared open-activity hook after each one-argument startActivity, and skips it while the
 * fragment is detached.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Intent;

public class BaseFragment extends PermissionFragment {

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (getActivity() != null) {
            BaseActivity.startOpenActivityAnim(getActivity());
        }
    }
}
