/*
 * Reacts only to a button becoming checked; unchecking does nothing, so records load only on a new
 * pick.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * Picking a platform button keeps it the only selected one and loads that platform's records
 * (the button's tag is the platform name sent).
 */
class PlatformCheckListener implements BootstrapButton.OnCheckedChangedListener {
    private final IntegralDetailActivity activity;

    PlatformCheckListener(IntegralDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnCheckedChanged(BootstrapButton bootstrapButton, boolean isChecked) {
        if (isChecked) {
            // Clears the other buttons in both groups first, then records this one, then loads;
            // String.valueOf turns a missing tag into the text "null".
            activity.clearSelection(bootstrapButton, activity.platformGroup1, activity.platformGroup2);
            activity.selectedButton = bootstrapButton;
            activity.loadIntegral(String.valueOf(bootstrapButton.getTag()));
        }
    }
}
