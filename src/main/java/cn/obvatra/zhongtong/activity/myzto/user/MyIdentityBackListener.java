/*
 * Back button of the identity screen; behaves as BackClickListener.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;

class MyIdentityBackListener extends BackClickListener {
    MyIdentityBackListener(Activity activity) {
        super(activity);
    }
}
