/*
 * Callback publishing the received GoodsWeightEntity to the view model's goodsWeight; other
 * argument types throw ClassCastException.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity

internal class GoodsWeightHandler(private val activity: MultiSendActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        activity.mViewModel.goodsWeight.value = any as GoodsWeightEntity
    }
}
