/*
 * Holds the date popup's day count and its close-flag key.
 */
package cn.obvatra.zhongtong.module.query.constants

object QueryConstants {
    // 日期的弹窗
    const val popupDays = 6
    // 关闭日期提示弹窗的key
    const val queryDatePopupCloseKey = "query_date_popup_close"
}
