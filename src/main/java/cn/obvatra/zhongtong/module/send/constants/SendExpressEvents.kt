/*
 * Defines click event name strings for two order pages: the bound-courier type page, with
 * constants prefixed expressManSend, and the normal type page, prefixed sendExpress. Both groups
 * cover the same form actions: changing, selecting and editing sender and receiver addresses,
 * goods weight, insured value, service type, remark, the VIP template, adding receivers, real-name
 * info, submitting and fee estimation. Only the normal page adds choosing between official and
 * bound-courier sending and a share event. Only the bound-courier page adds picking from its
 * courier list.
 */
package cn.obvatra.zhongtong.module.send.constants

/**
 * Each value is its constant's name in snake_case, so expressManSend maps to express_man_send_ and
 * sendExpress maps to send_express_. The two bound-courier edit constants share one doc comment
 * but stay separate, one for the sender address and one for the receiver address. As const vals
 * they are inlined into each caller at compile time, so a changed string reaches only callers that
 * are rebuilt.
 */
object SendExpressEvents {

    // ======================= 下单模块-绑定员类型界面 =======================
    /**
     * 绑定员类型-修改寄/收件地址
     */
    const val expressManSendChangeAddressClick = "express_man_send_change_address_click"

    /**
     * 绑定员类型-估算费用
     */
    const val expressManSendEstimatedFeeClick = "express_man_send_estimated_fee_click"

    /**
     * 绑定员类型-绑定员列表
     */
    const val expressManSendChangeExpressManClick = "express_man_send_change_express_man_click"

    /**
     * 绑定员类型-通过通讯录选择寄件人姓名手机号
     */
    const val expressManSendSelectSenderAddressClick = "express_man_send_select_sender_address_click"

    /**
     * 绑定员类型-通过通讯录选择收件人姓名手机号
     */
    const val expressManSendSelectReceiverAddressClick = "express_man_send_select_receiver_address_click"

    /**
     * 绑定员类型-编辑
     */
    const val expressManSendEditSenderAddressClick = "express_man_send_edit_sender_address_click"

    /**
     * 绑定员类型-编辑
     */
    const val expressManSendEditReceiverAddressClick = "express_man_send_edit_receiver_address_click"

    /**
     * 绑定员类型-选择货物公斤数
     */
    const val expressManSendGoodsWeightClick = "express_man_send_goods_weight_click"

    /**
     * 绑定员类型-点击增值服务输入保价金额
     */
    const val expressManSendInsuranceClick = "express_man_send_insurance_click"

    /**
     * 绑定员类型-点击增值服务选择服务类型
     */
    const val expressManSendServiceClick = "express_man_send_service_click"

    /**
     * 绑定员类型-点击备注
     */
    const val expressManSendRemarkClick = "express_man_send_remark_click"

    /**
     * 绑定员类型-点击vip模板填写内容（非vip点击升级vip）
     */
    const val expressManSendOrderTypeVipClick = "express_man_send_order_type_vip_click"

    /**
     * 绑定员类型-点击添加收件人信息
     */
    const val expressManSendMoreReceiverClick = "express_man_send_more_receiver_click"

    /**
     * 绑定员类型-点击添加实名寄件信息
     */
    const val expressManSendRealNameClick = "express_man_send_real_name_click"

    /**
     * 绑定员类型-点击寄件
     */
    const val expressManSendSubmitClick = "express_man_send_submit_click"

    // ======================= 下单模块-正常类型界面 =======================
    /**
     * 正常类型-顶部修改地址
     */
    const val sendExpressTopChangeAddressClick = "send_express_top_change_address_click"

    /**
     * 正常类型-选择寄件人地址
     */
    const val sendExpressSelectSenderAddressClick = "send_express_select_sender_address_click"

    /**
     * 正常类型-选择收件人地址
     */
    const val sendExpressSelectReceiverAddressClick = "send_express_select_receiver_address_click"

    /**
     * 正常类型-编辑寄件人地址
     */
    const val sendExpressEditSenderAddressClick = "send_express_edit_sender_address_click"

    /**
     * 正常类型-编辑收件人地址
     */
    const val sendExpressEditReceiverAddressClick = "send_express_edit_receiver_address_click"

    /**
     * 正常类型-点击(寄件方式)官方
     */
    const val sendExpressSendTypeOfficialClick = "send_express_send_type_official_click"

    /**
     * 正常类型-点击(寄件方式)绑定员
     */
    const val sendExpressSendTypeExpressManClick = "send_express_send_type_express_man_click"

    /**
     * 正常类型-选择货物公斤数
     */
    const val sendExpressGoodsWeightClick = "send_express_goods_weight_click"

    /**
     * 正常类型-点击增值服务输入保价金额
     */
    const val sendExpressInsuranceClick = "send_express_insurance_click"

    /**
     * 正常类型-点击增值服务选择服务类型
     */
    const val sendExpressServiceClick = "send_express_service_click"

    /**
     * 正常类型-点击备注
     */
    const val sendExpressRemarkClick = "send_express_remark_click"

    /**
     * 正常类型-点击vip模板填写内容（非vip点击升级vip）
     */
    const val sendExpressOrderTypeVipClick = "send_express_order_type_vip_click"

    /**
     * 正常类型-点击添加收件人信息
     */
    const val sendExpressMoreReceiverClick = "send_express_more_receiver_click"

    /**
     * 正常类型-点击添加实名寄件信息
     */
    const val sendExpressRealNameClick = "send_express_real_name_click"

    /**
     * 正常类型-点击寄件
     */
    const val sendExpressSubmitClick = "send_express_submit_click"

    /**
     * 正常类型-点击分享
     */
    const val sendExpressShareClick = "send_express_share_click"

    /**
     * 正常类型-估算价格
     */
    const val sendExpressEstimatedFeeClick = "send_express_estimated_fee_click"
}
