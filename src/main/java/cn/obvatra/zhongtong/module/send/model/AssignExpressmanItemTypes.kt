package cn.obvatra.zhongtong.module.send.model

/**添加设置系列最新快递员*/
const val ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD = 3
/**老版本设置最新快递员*/
const val ITEM_TYPE_ASSIGN_EXPRESSMAN = 1
/**离职快递员*/
const val ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE = 2
/**空数据缺省页*/
const val ITEM_TYPE_ASSIGN_EXPRESSMAN_EMPTY = 4
/**新版本设置快递员空数据*/
const val ITEM_TYPE_ASSIGN_EXPRESSMAN_NONE = 5
