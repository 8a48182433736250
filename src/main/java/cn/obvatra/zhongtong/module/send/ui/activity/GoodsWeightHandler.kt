package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel

/**
 * Same as WeightSelectHandler; the argument must be a GoodsWeightEntity or the cast throws.
 */
internal class GoodsWeightHandler(private val activity: MultiSendActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        (activity.mViewModel as SendViewModel).goodsWeight.value = any as GoodsWeightEntity
    }
}
