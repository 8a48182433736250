package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

/**
 * Copies the current insurance summary text into the bottom panel's insurance row.
 */
internal class InsuranceTextUpdater(private val activity: SendByExpressManActivity) : () -> Unit {
    override fun invoke() {
        activity.mBottomView.findViewById<SettingContentView>(R.id.scvInsurance).contentText = activity.insuranceTextValue
    }
}
