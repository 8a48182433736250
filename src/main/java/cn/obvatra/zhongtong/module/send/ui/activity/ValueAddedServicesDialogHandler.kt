/*
 * Callback for a services dialog that rewrites one entry's values under codes 900 and 2, then
 * requests a batch quote and calls uiChange. Any argument that is not a ValueAddedServicesEntity
 * is ignored.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.ValueAddedServicesEntity

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * 按安全号码 / 代收货款的选中情况写入 VAS。
 */
internal class ValueAddedServicesDialogHandler(
    private val position: Int,
    private val activity: MultiSendActivity,
    private val uiChange: Function0<Unit>,
) : Function1<Any?, Unit> {
    override fun invoke(services: Any?) {
        if (services !is ValueAddedServicesEntity) return
        val entity =
            if (position == 1) {
                activity.mList.first()
            } else {
                activity.mList[position]
            }
        entity.setVas(
            if (services.safecode) {
                listOf(MultiSendEntity.VasResult(null, "安全号码服务", null, "900"))
            } else {
                emptyList()
            },
            "900",
        )

        val rpList = ArrayList<MultiSendEntity.VasResult>()
        // cod is parsed and scaled by 100, so "12.5" gives 1250.0; a null, unparseable or zero
        // value leaves rpList empty.
        services.cod?.toDoubleOrNull()?.takeIf { it != 0.0 }?.let {
            rpList.add(MultiSendEntity.VasResult(it * 100, "代收货款", null, "2"))
        }

        val entity1 =
            if (position == 1) {
                activity.mList.first()
            } else {
                activity.mList[position]
            }
        entity1.setVas(rpList, "2")
        // The quote request and uiChange run only after both codes are written.
        activity.requestBatchQuote()
        uiChange()
    }
}
