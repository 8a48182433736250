/*
 * Passes a goods-weight dialog result into the edit-order view model by writing it into the
 * goodsWeight LiveData, where any observer of goodsWeight receives it.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity

/**
 * 编辑订单的一个类
 */
internal class EditOrderGoodsWeightSetter(private val activity: EditOrderActivity) :
    Function1<Any?, Unit> {
    /**
     * A null or non-GoodsWeightEntity argument throws on the cast, so the stored goods weight
     * stays unchanged.
     */
    override fun invoke(p1: Any?) {
        activity.mViewModel.goodsWeight.value = p1 as GoodsWeightEntity
    }

}
