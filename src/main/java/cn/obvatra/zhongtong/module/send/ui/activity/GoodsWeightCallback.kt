/*
 * Sets the picked GoodsWeightEntity as the view model's goodsWeight value; a null or other-typed
 * result makes the cast throw.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity

/**
 * 重量选择回调
 */
class GoodsWeightCallback(
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val goodsWeight = activity.mViewModel.goodsWeight
        goodsWeight.value = result as GoodsWeightEntity
    }
}
