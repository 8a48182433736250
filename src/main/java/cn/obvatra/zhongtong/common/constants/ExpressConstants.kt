/*
 * Groups compile-time string constants: three page paths, and five keys for parameters and a click
 * event.
 */
package cn.obvatra.zhongtong.common.constants

/**
 * 快递相关常量
 */
object ExpressConstants {
    /**
     * 寄快递页面路径
     */
    const val SEND_EXPRESS_PATH = "/sendExpress"
    /**
     * Query page path, in the same leading-slash form as the other two paths.
     */
    const val QUERY_EXPRESS_PATH = "/queryExpress"

    /**
     * 投诉提交页
     */
    const val COMPLAINT_PATH = "/complaint"

    /**
     * 运单号key
     */
    const val BILL_CODE_KEY = "billCode"

    /**
     * 订单号key
     */
    const val ORDER_CODE_KEY = "orderCode"

    /**
     * 来源标识key
     */
    const val SOURCE_KEY = "source"

    /**
     * hag 参数key
     */
    const val HAG_KEY = "hag"

    /**
     * 链接点击事件key
     */
    const val LINK_CLICK_EVENT_KEY = "_link_click_event"
}
