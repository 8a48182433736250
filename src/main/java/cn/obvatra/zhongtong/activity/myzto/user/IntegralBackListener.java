/*
 * Back button of the points detail screen; behaves as BackClickListener.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;

class IntegralBackListener extends BackClickListener {
    IntegralBackListener(Activity activity) {
        super(activity);
    }
}
