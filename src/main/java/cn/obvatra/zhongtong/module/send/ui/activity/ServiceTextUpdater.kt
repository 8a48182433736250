package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

import kotlin.jvm.functions.Function0

internal class ServiceTextUpdater(
    private val activity: MultiSendActivity,
) : Function0<Unit> {
    /**
     * Reads activity.getVasDescription() at call time, so callers update the first entry before
     * invoking this.
     */
    override fun invoke() {
        activity
            .mBottomView
            .findViewById<SettingContentView>(R.id.scvService)
            .setContentText(activity.getVasDescription())
    }
}
