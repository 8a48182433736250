package cn.obvatra.zhongtong.module.address.constant

/** 我的地址簿点击事件 */
object AddressBookClickEvents {
    /** 地址簿--寄件人点击查询 */
    const val SENDER_SEARCH_CLICK = "address_book_sender_search_click"

    /** 地址簿--寄件人点击选择 */
    const val SENDER_SELECT_CLICK = "address_book_sender_select_click"

    /** 地址簿--寄件人点击编辑 */
    const val SENDER_EDIT_CLICK = "address_book_sender_edit_click"

    /** 地址簿--寄件人点击复制 */
    const val SENDER_COPY_CLICK = "address_book_sender_copy_click"

    /** 地址簿--寄件人点击删除 */
    const val SENDER_DELETE_CLICK = "address_book_sender_delete_click"

    /** 地址簿--寄件人点击确定 */
    const val SENDER_CONFIRM_CLICK = "address_book_sender_confirm_click"

    /** 地址簿--寄件人点击新建 */
    const val SENDER_ADD_CLICK = "address_book_sender_add_click"

    /** 地址簿--寄件人点击默认 */
    const val SENDER_DEFAULT_CLICK = "address_book_sender_default_click"

    /** 地址簿--收件人点击查询 */
    const val RECEIVER_SEARCH_CLICK = "address_book_receiver_search_click"

    /** 地址簿--收件人点击选择 */
    const val RECEIVER_SELECT_CLICK = "address_book_receiver_select_click"

    /** 地址簿--收件人点击编辑 */
    const val RECEIVER_EDIT_CLICK = "address_book_receiver_edit_click"

    /** 地址簿--收件人点击复制 */
    const val RECEIVER_COPY_CLICK = "address_book_receiver_copy_click"

    /** 地址簿--收件人点击删除 */
    const val RECEIVER_DELETE_CLICK = "address_book_receiver_delete_click"

    /** 地址簿--收件人点击确认 */
    const val RECEIVER_CONFIRM_CLICK = "address_book_receiver_confirm_click"

    /** 地址簿--收件人点击新建 */
    const val RECEIVER_ADD_CLICK = "address_book_receiver_add_click"
}
