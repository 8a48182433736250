/*
 * Holds compile-time string keys, each ending in _click, for items of the user area, one constant
 * per menu entry named in the Chinese comment above it.
 */
package cn.obvatra.zhongtong.module.user.constant

/**
 * Being const vals in an object, these keys can be used wherever a constant expression is
 * required, such as annotation arguments or when branches.
 */
object UserClickConstants {

    //    我的揽件人
    const val myExpressManClick = "user_my_express_man_click"

    //    通讯录管理
    const val addressBookClick = "user_address_book_click"

    //    我的快递
    const val myExpressClick = "user_my_express_click"

    //    实名认证
    const val realNameClick = "user_real_name_click"

    //    面单账号管理
    const val accountSheetClick = "user_account_sheet_click"

    //    打印机管理
    const val printManagerClick = "user_print_manager_click"

    //    打印机列表
    const val printListClick = "user_print_list_click"

    //    在线客服
    const val onlineServiceClick = "user_online_service_click"

    //    投诉与建议
    const val complaintClick = "user_complaint_click"

    //    分享
    const val shareClick = "user_share_click"

    //    评价
    const val evaluateClick = "user_evaluate_click"
}
