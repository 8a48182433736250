/*
 * Callback that stores its argument in the view model's goodsWeight; a null or
 * non-GoodsWeightEntity argument makes the cast throw.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity

import kotlin.jvm.functions.Function1

internal class GoodsWeightSetter(
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        activity.mViewModel.goodsWeight.value = value as GoodsWeightEntity
    }
}
