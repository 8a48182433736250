/*
 * A one-argument callback for the multi-send screen that stores a goods-weight result in the view
 * model's goodsWeight LiveData. MultiSendActivity's onGoodsWeightChanged observer then applies it
 * to the matching row.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity

import kotlin.jvm.functions.Function1

internal class GoodsWeightReplacer(
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    /**
     * Same behaviour as GoodsWeightSetter: replaces goodsWeight and throws on null or wrong type.
     */
    override fun invoke(value: Any?) {
        activity.mViewModel.goodsWeight.value = value as GoodsWeightEntity
    }
}
