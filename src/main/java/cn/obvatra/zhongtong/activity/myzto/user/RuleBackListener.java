package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;

class RuleBackListener extends BackClickListener {
    RuleBackListener(Activity activity) {
        super(activity);
    }
}
