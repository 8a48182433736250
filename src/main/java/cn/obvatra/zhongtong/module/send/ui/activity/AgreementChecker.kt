/*
 * Callback that ignores its argument and ticks the cbAgreement checkbox found on the activity.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.widget.CheckBox

import cn.obvatra.zhongtong.R

import kotlin.jvm.functions.Function1

internal class AgreementChecker(
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    override fun invoke(ignored: Any?) {
        activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
    }
}
