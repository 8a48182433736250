/*
 * Callback storing the chosen remark on the last send entry and showing it in the remark row; an
 * empty list throws.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

internal class RemarkSelectHandler(private val activity: MultiSendActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        activity.mList.last().toCourier = any as String
        activity.mBottomView.findViewById<SettingContentView>(R.id.scvRemark).setContentText(any)
    }
}
