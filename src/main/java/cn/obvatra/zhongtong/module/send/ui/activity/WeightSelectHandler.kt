/*
 * Callback setting the view model's goodsWeight to the received GoodsWeightEntity; other argument
 * types throw ClassCastException.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity

internal class WeightSelectHandler(private val activity: MultiSendActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        activity.mViewModel.goodsWeight.value = any as GoodsWeightEntity
    }
}
