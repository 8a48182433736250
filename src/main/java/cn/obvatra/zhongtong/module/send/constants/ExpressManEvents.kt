/*
 * Defines string constants for click events on the bound-courier home and details screens,
 * including the unbind and remark dialogs. Each value is the snake_case form of its constant's
 * name.
 */
package cn.obvatra.zhongtong.module.send.constants

/**
 * Kotlin inlines const vals at every use site, so a changed value reaches only the callers that
 * are recompiled. Home events use the prefix express_man_, while details and dialog events use
 * express_man_details_.
 */
object ExpressManEvents {

    // ======================= 绑定员模块-聊天界面 =======================
    /**
     * 首页-点击绑定员
     */
    const val expressManBindClick = "express_man_bind_click"

    /**
     * 首页-解绑
     */
    const val expressManUnbindClick = "express_man_unbind_click"

    /**
     * 首页-订单信息板块
     */
    const val expressManOrderClick = "express_man_order_click"

    /**
     * 首页-点我寄件
     */
    const val expressManOrderToReplaceClick = "express_man_order_to_replace_click"

    /**
     * 首页-刷新绑定员列表
     */
    const val expressManRefreshClick = "express_man_refresh_click"

    // ======================= 绑定员模块-详情界面 =======================
    /**
     * 详情-解绑
     */
    const val expressManDetailsUnbindClick = "express_man_details_unbind_click"

    /**
     * 详情-编辑备注
     */
    const val expressManDetailsRemarkClick = "express_man_details_remark_click"

    /**
     * 解绑窗-确定
     */
    const val expressManDetailsUnbindConfirmClick = "express_man_details_unbind_confirm_click"

    /**
     * 解绑窗-取消
     */
    const val expressManDetailsUnbindCancelClick = "express_man_details_unbind_cancel_click"

    /**
     * 备注窗-确定
     */
    const val expressManDetailsRemarkConfirmClick = "express_man_details_remark_confirm_click"

    /**
     * 备注窗-取消
     */
    const val expressManDetailsRemarkCancelClick = "express_man_details_remark_cancel_click"

    /**
     * 详情-绑定
     */
    const val expressManDetailsBindClick = "express_man_details_bind_click"

    /**
     * 详情-电话
     */
    const val expressManDetailsPhoneClick = "express_man_details_phone_click"

    /**
     * 详情-分享
     */
    const val expressManDetailsShareClick = "express_man_details_share_click"

    /**
     * 详情-我的订单
     */
    const val expressManDetailsOrderClick = "express_man_details_order_click"

    /**
     * 详情-二维码
     */
    const val expressManDetailsQrcodeClick = "express_man_details_qrcode_click"
}
