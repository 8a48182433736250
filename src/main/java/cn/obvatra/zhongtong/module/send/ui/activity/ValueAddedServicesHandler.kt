/*
 * Applies value-added services to one send entry, then requests a batch quote and runs uiChange.
 * Position 1 selects the last entry, other positions index mList, and non-entity arguments are
 * ignored.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.ValueAddedServicesEntity

internal class ValueAddedServicesHandler(private val position: Int, private val activity: MultiSendActivity, private val uiChange: () -> Unit) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        (any as? ValueAddedServicesEntity)?.let { vas ->
            (if (position == 1) activity.mList.last() else activity.mList[position]).setVas(
                if (vas.safecode) listOf(MultiSendEntity.VasResult(null, "安全号码服务", null, "900")) else emptyList(),
                "900"
            )

            val list = mutableListOf<MultiSendEntity.VasResult>()
            // The amount is scaled by 100, so "12.5" becomes 1250.0; zero or unparsable input
            // leaves code 2 empty.
            vas.cod?.toDoubleOrNull()?.takeIf { it != 0.0 }?.let {
                list.add(MultiSendEntity.VasResult(it * 100, "代收货款", null, "2"))
            }
            (if (position == 1) activity.mList.last() else activity.mList[position]).setVas(list, "2")
            activity.requestBatchQuote()
            uiChange()
        }
    }
}
