/*
 * Applies a courier pick to the multi-send screen. Null clears the stored courier; otherwise the
 * courier is stored and its name is shown in the courier row. Either way, a batch quote is
 * requested and the courier view is updated.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.widget.SettingContentView

/**
 * 快递员选择回调（带价格刷新）
 */
class ExpressManPickedCallback(
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Any non-null result that is not an ExpressManResp makes this cast throw.
        val expressMan = result as ExpressManResp?
        if (expressMan == null) {
            SendPreferences.expressMan = null
        } else {
            SendPreferences.expressMan = expressMan
            activity.mBottomView.findViewById<SettingContentView>(R.id.scvExpressman)
                .setContentText(expressMan.name)
        }
        activity.requestBatchQuote()
        activity.updateExpressManView()
    }
}
