/*
 * Wraps one FeeDetailEntity as a multi-layout list row whose item type, ITEM_TYPE_FEE_DETAIL_ONE
 * (1), selects fee layout one.
 */
package cn.obvatra.zhongtong.module.send.model

/**
 * Des: 费用布局一
 *
 */

class FeeDetailItemOne(val data: FeeDetailEntity) : FeeDetailItem() {
    override val itemType: Int
        get() = ITEM_TYPE_FEE_DETAIL_ONE
}
