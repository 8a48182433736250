package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

/**
 * Copies the current service summary text into the bottom panel's service row.
 */
internal class ServiceTextUpdater(private val activity: SendByExpressManActivity) : () -> Unit {
    override fun invoke() {
        activity.mBottomView.findViewById<SettingContentView>(R.id.scvService).contentText = activity.serviceTextValue
    }
}
