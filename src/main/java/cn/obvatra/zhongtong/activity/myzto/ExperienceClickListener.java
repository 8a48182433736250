/*
 * Click handler that starts ExperienceExplainActivity with an explicit intent built from the
 * fragment's host activity. The launch goes through the fragment's own startActivity, not the
 * activity's.
 */
package cn.obvatra.zhongtong.activity.myzto;

import android.content.Intent;
import android.view.View;

import cn.obvatra.zhongtong.activity.myzto.user.ExperienceExplainActivity;

/**
 * The experience row opens the experience-level explanation.
 */
class ExperienceClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    ExperienceClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ExperienceExplainActivity.class));
    }
}
