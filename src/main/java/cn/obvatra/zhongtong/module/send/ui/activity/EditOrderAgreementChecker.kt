/*
 * Wraps the edit-order activity's agreement checkbox as a single-argument callback, so a dialog's
 * submit block can tick the box by looking it up by id in that activity.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.widget.CheckBox
import cn.obvatra.zhongtong.R

/**
 * 编辑订单的一个类
 */
internal class EditOrderAgreementChecker(private val activity: EditOrderActivity) :
    Function1<Any?, Unit> {
    /**
     * Ignores its argument: every call ticks the agreement box and never clears it.
     */
    override fun invoke(p1: Any?) {
        activity.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
    }

}
