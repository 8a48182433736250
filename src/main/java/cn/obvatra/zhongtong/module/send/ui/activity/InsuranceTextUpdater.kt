package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

import kotlin.jvm.functions.Function0

internal class InsuranceTextUpdater(
    private val activity: MultiSendActivity,
) : Function0<Unit> {
    /**
     * Reads activity.getInsuranceText() at call time, so the label shows whatever the activity holds
     * when this runs.
     */
    override fun invoke() {
        activity
            .mBottomView
            .findViewById<SettingContentView>(R.id.scvInsurance)
            .setContentText(activity.getInsuranceText())
    }
}
