/*
 * Adapter row with no data that reports the ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD view type.
 */
package cn.obvatra.zhongtong.module.send.model

class AssignExpressmanAdd : AssignExpressmanMultiItem() {
    override val itemType: Int
        get() = ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD
}
