/*
 * Holds Intent extra keys for passing an order detail and a waybill receive way.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

object OrderDetailExtraKeys {
    const val EXTRA_ORDER_DETAIL = "ORDER_DETAIL"
    const val EXTRA_WAYBILL_RECEIVE_WAY = "WAYBILL_RECEIVE_WAY"
}
