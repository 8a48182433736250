/*
 * Radio group listener that maps the checked id to a fragment. R.id.account shows the password
 * form and R.id.no_account the SMS form; any other id, such as -1 when the group is cleared,
 * changes nothing.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.widget.RadioGroup;

import cn.obvatra.zhongtong.R;

/**
 * Switches between the password and the SMS login fragment.
 */
class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    private final LoginActivity activity;

    RadioGroupListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.account) {
            activity.showAccountFragment();
        } else if (checkedId == R.id.no_account) {
            activity.showNoAccountFragment();
        }
    }
}
