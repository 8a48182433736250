/*
 * Ticks the agreement checkbox on the multi-send screen on every call and ignores the result it is
 * given.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.widget.CheckBox

import cn.obvatra.zhongtong.R

/**
 * 协议勾选回调
 */
class AgreementCheckCallback(
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
    }
}
