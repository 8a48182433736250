/*
 * Callback that saves a remark string as the first entry's toCourier and shows it in the scvRemark
 * row.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

import kotlin.jvm.functions.Function1

internal class RemarkUpdater(
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    override fun invoke(remark: Any?) {
        // first() throws on an empty mList, and a non-String argument fails the cast.
        val entity = activity.mList.first()
        val text = remark as String
        entity.toCourier = text
        activity.mBottomView.findViewById<SettingContentView>(R.id.scvRemark).setContentText(text)
    }
}
