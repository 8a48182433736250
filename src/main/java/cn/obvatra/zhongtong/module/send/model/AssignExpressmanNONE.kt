/*
 * The "none" choice row for the expressman-assignment list, carrying no data beyond its fixed item
 * type.
 */
package cn.obvatra.zhongtong.module.send.model

/**
 * 指派快递员列表的无选项项
 */

class AssignExpressmanNONE : AssignExpressmanMultiItem() {
    override val itemType: Int
        get() = ITEM_TYPE_ASSIGN_EXPRESSMAN_NONE
}
