package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

/**
 * Position 1 targets the last entry, not index 1. Results of any other type are ignored.
 */
internal class InsuredDialogHandler(private val position: Int, private val activity: SendByExpressManActivity, private val uiChange: () -> Unit) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        (any as? List<MultiSendEntity.VasResult>)?.let {
            (if (position == 1) activity.mList.last() else activity.mList[position]).setVas(it, "18")
            // The quote is refreshed before the UI callback so the UI shows updated prices.
            activity.refreshBatchQuote()
            uiChange()
        }
    }
}
