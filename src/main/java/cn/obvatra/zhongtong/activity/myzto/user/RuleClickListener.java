/*
 * A click starts IntegralRuleActivity through its start helper, passing the detail screen's
 * dataText so both screens show the same header.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

/**
 * Opens the points rules with the same header text.
 */
class RuleClickListener implements View.OnClickListener {
    private final IntegralDetailActivity activity;

    RuleClickListener(IntegralDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntegralRuleActivity.start(activity, activity.dataText);
    }
}
