/*
 * Back button of the phone change screen; behaves as BackClickListener.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;

class PhoneChangeBackListener extends BackClickListener {
    PhoneChangeBackListener(Activity activity) {
        super(activity);
    }
}
