@file:JvmName("FeeDetailItemKt")

package cn.obvatra.zhongtong.module.send.model

/**
 * Des: 费用明细的type
 *
 */

const val ITEM_TYPE_FEE_DETAIL_ONE = 1
