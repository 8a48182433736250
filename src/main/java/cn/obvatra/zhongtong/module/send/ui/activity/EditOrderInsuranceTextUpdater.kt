/*
 * A no-argument callback that refreshes the edit-order screen's insurance row. It asks the
 * activity for its current insurance text and writes that into the scvInsurance view.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

/**
 * 编辑订单的一个类
 */
internal class EditOrderInsuranceTextUpdater(private val activity: EditOrderActivity) :
    Function0<Unit> {

    /**
     * Rebuilds the insurance text from the activity on each call, so the row shows the current
     * state.
     */
    override fun invoke() {
        activity.findViewById<SettingContentView>(R.id.scvInsurance)
            .setContentText(activity.getInsuranceText())
    }

}
