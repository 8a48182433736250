package cn.obvatra.zhongtong.module.send.ui.activity

import android.widget.TextView

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

/**
 * 快递员选择回调
 */
class HandleExpressManCallback(
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    /**
     * Stores the pick, or clears it on null; the label is only updated on a non-null pick, so a
     * cleared pick keeps the old name shown.
     */
    override fun invoke(result: Any?) {
        val expressMan = result as ExpressManResp?
        if (expressMan == null) {
            SendPreferences.expressMan = null
        } else {
            SendPreferences.expressMan = expressMan
            activity.getMBottomView().findViewById<TextView>(R.id.tvContentDelivery).text =
                expressMan.name
        }
        activity.refreshExpressMan()
    }
}
