/*
 * Back button of the personal info screen; behaves as BackClickListener.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;

class MyInfoBackListener extends BackClickListener {
    MyInfoBackListener(Activity activity) {
        super(activity);
    }
}
