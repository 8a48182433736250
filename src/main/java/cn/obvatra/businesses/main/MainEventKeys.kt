package cn.obvatra.businesses.main

/**
 * 商家中心主页面的埋点
 */
object MainEventKeys {
    /** 首页-下单 */
    const val HOMEPAGE_ORDER = "homepage_order"
    /** 首页-协议订单 */
    const val HOMEPAGE_AGREEMENT_ORDER = "homepage_agreementorder"
    /** 协议订单-关联 */
    const val AGREEMENT_ORDER_LINK = "agreementorder_guanlian"
    /** 协议订单-绑定 */
    const val AGREEMENT_ORDER_BINDING = "agreementorder_bangding"
    /** 首页-电子面单 */
    const val HOMEPAGE_ELC_SHEET = "homepage_dianzimiandan"
    /** 首页-打印 */
    const val HOMEPAGE_PRINT = "homepage_print"
    /** 首页-打印管理 */
    const val HOMEPAGE_PRINT_MANAGEMENT = "homepage_printmanagement"
    /** 电子面单-绑定 */
    const val ELC_SHEET_BINDING = "dianzimiandan_bangding"
    /** 电子面单-新增 */
    const val ELC_SHEET_ADD = "dianzimiandan_xinzeng"
    /** 查单-切入 */
    const val QUERY_ORDER = "query_order"
    /** 切换到个人用户 */
    const val SWITCH_PERSONAL = "switch_personal"
}
