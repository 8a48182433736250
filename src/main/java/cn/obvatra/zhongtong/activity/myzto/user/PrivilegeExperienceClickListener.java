/*
 * On the privilege screen, a click on the experience value starts ExperienceExplainActivity as a
 * plain new screen, with no extras and no result expected.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.view.View;

/**
 * The experience value opens the experience-level explanation.
 */
class PrivilegeExperienceClickListener implements View.OnClickListener {
    private final PrivilegeActivity activity;

    PrivilegeExperienceClickListener(PrivilegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ExperienceExplainActivity.class));
    }
}
