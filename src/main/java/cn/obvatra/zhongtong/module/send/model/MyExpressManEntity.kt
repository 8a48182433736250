/*
 * Item type codes that the express man list items return through itemType.
 */
package cn.obvatra.zhongtong.module.send.model

const val ITEM_TYPE_EXPRESS_MAN_NORMAL: Int = 0x001

const val ITEM_TYPE_EXPRESS_MAN_DISABLE: Int = 0x002

const val ITEM_TYPE_EXPRESS_MAN_VACATION: Int = 0x003
