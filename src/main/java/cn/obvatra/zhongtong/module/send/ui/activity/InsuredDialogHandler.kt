/*
 * Callback that writes a dialog's list onto one entry under code 18, then requests a batch quote
 * and calls uiChange so the screen reflects it.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * 将保价弹窗的结果写入指定收件人的 VAS 列表（编码 "18"）。
 */
internal class InsuredDialogHandler(
    private val position: Int,
    private val activity: MultiSendActivity,
    private val uiChange: Function0<Unit>,
) : Function1<Any?, Unit> {
    override fun invoke(insure: Any?) {
        // Type erasure means the cast checks only for a List, so any non-list argument, including
        // null, returns with nothing changed.
        val vasList = insure as? List<MultiSendEntity.VasResult> ?: return
        val entity =
            if (position == 1) {
                activity.mList.first()
            } else {
                activity.mList[position]
            }
        entity.setVas(vasList, "18")
        activity.requestBatchQuote()
        uiChange()
    }
}
