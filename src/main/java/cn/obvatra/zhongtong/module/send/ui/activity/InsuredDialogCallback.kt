/*
 * Hands a dialog's insurance service list to one receiver entry through setVas, then requests a
 * new quote and runs uiChange. Results that are not a List do nothing.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

/**
 * 保险对话框回调
 */
class InsuredDialogCallback(
    private val position: Int,
    private val activity: MultiSendActivity,
    private val uiChange: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(res: Any?) {
        (res as? List<*>)?.let { vasList ->
            if (position == 1) {
                activity.mList.last()
            } else {
                activity.mList[position]
            }.setVas(vasList as List<MultiSendEntity.VasResult>, "18")
            activity.requestBatchQuote()
            uiChange()
        }
    }
}
