/*
 * Callback that ticks the agreement checkbox on the multi-send screen, ignoring its argument.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.widget.CheckBox
import cn.obvatra.zhongtong.R

internal class AgreementCheckHandler(private val activity: MultiSendActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
    }
}
