package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.widget.SettingContentView

/**
 * 快递员选择回调
 */
class HandleExpressManCallback(
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    /**
     * Stores the pick, or clears it on null; the label is only written here on a non-null pick,
     * and updateExpressManView then empties and hides the row for a cleared pick.
     */
    override fun invoke(result: Any?) {
        val expressMan = result as ExpressManResp?
        if (expressMan == null) {
            SendPreferences.expressMan = null
        } else {
            SendPreferences.expressMan = expressMan
            activity.mBottomView.findViewById<SettingContentView>(R.id.scvExpressman)
                .setContentText(expressMan.name)
        }
        activity.updateExpressManView()
    }
}
