/*
 * Applies value-added service choices to one receiver entry, with position 1 meaning the last
 * entry, then requests a new quote and runs uiChange. Results that are not a
 * ValueAddedServicesEntity are ignored.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.ValueAddedServicesEntity

/**
 * 增值服务回调
 */
class ValueAddedServicesCallback(
    private val position: Int,
    private val activity: MultiSendActivity,
    private val uiChange: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(res: Any?) {
        if (res is ValueAddedServicesEntity) {
            val item = if (position == 1) {
                activity.mList.last()
            } else {
                activity.mList[position]
            }
            // The "900" group is set on every handled call: one safe-number service when safecode
            // is true, otherwise an empty list.
            item.setVas(if (res.safecode) {
                        listOf(
                            MultiSendEntity.VasResult(
                                null,
                                "安全号码服务",
                                null,
                                "900"
                            )
                        )
                    } else {
                        listOf()
                    }, "900")
            val codList = mutableListOf<MultiSendEntity.VasResult>()
            // cod is parsed and scaled by 100, so "12.5" becomes 1250.0. A null, blank, unparsable
            // or zero cod leaves codList empty, and the "2" group is then set to empty.
            res.cod?.toDoubleOrNull()?.takeIf { it != 0.0 }?.let { cod ->
                codList.add(MultiSendEntity.VasResult(cod * 100, "代收货款", null, "2"))
            }
            item.setVas(codList, "2")
            activity.requestBatchQuote()
            uiChange()
        }
    }
}
