/*
 * Ties the filter checkbox to the platform button area: checked shows platformParent, unchecked
 * hides it with GONE, so it also stops taking layout space.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The filter box shows or hides the platform choices.
 */
class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final IntegralDetailActivity activity;

    FilterCheckListener(IntegralDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.platformParent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
