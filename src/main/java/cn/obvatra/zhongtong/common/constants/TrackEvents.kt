/*
 * Collects the event-name strings for tracking home-screen entries, notifications, the upgrade
 * dialog and the splash image load. Each value is the snake_case form of its constant's name, and
 * changing a value changes the event name that is recorded. The two home send-express constants
 * share a description but have different values, so the two events stay distinguishable.
 */
package cn.obvatra.zhongtong.common.constants

object TrackEvents {
    // 首页搜索框输入
    const val homeSearchInputClick = "home_search_input_click"

    // 首页Banner点击
    const val homeBannerClick = "home_banner_click"

    // 首页产品服务入口点击
    const val homeProductServiceClick = "home_product_service_click"

    // 首页查网点入口点击
    const val homeQuerySiteClick = "home_query_site_click"

    /**
     * Follows the same home_..._click pattern as the other home-screen entry events.
     */
    const val homeFeeTimeClick = "home_fee_time_click"

    // 首页客服入口点击
    const val homeCustomServiceClick = "home_custom_service_click"

    // 首页历史查询入口点击
    const val homeQueryHistoryClick = "home_query_history_click"

    // 首页扫码入口点击
    const val homeScanClick = "home_scan_click"

    // 首页寄快递入口点击
    const val homeSendExpressClick = "home_send_express_click"

    // 首页找快递员入口点击
    const val homeSendExpressByExpressManClick = "home_send_express_by_express_man_click"

    // 消息通知接收
    const val notifyMessageReceiver = "notify_message_receiver"

    // 消息通知点击
    const val notifyMessageClick = "notify_message_click"

    // 更新弹框点击
    const val upgradeConfirmClick = "upgrade_confirm_click"

    // 首页寄快递入口点击
    const val homeSendExpressBottomClick = "home_send_express_bottom_click"

    // 首页底部运单登录按钮点击
    const val homeBottomLoginClick = "home_bottom_login_click"

    // 启动页图片加载
    const val splashBannerLoad = "splash_banner_load"
}
