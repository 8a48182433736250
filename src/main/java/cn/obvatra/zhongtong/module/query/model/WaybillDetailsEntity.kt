/*
 * Mutable holder for one detail view: the raw order and waybill responses, a status entity, pickup
 * person data, an estimated arrival time and boolean flags that decide which sections appear. The
 * status and two-hour entities are never null because they start with default instances, so
 * readers need no null checks on them. The other objects start null until filled in.
 */
package cn.obvatra.zhongtong.module.query.model

import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.query.model.resp.WaybillDetailsResp

/**
 * A default instance has every display flag false except isThirdMan, which starts true, so callers
 * must set the flags they need after building it.
 */
data class WaybillDetailsEntity(
        /**
         * 订单信息
         */
        var orderDetailsResp: OrderDetailsResp? = null,
        /**
         * 运单详情
         */
        var billDetailsResp:WaybillDetailsResp?=null,
        /**
         * 运单状态
         */
        var waybillStatus: WaybillStatusEntity = WaybillStatusEntity(),
        /**
         * 揽件人信息
         */
        var postmanEntity: PostmanEntity? = null,
        /**
         * 取件员信息
         */
        var pickAgent: OrderDetailsResp.PickAgent? = null,
        /**
         * 预计到达时间
         */
        var arrivalTime:String? = null,
        /**
         * 是否显示运单详情页面
         */
        var isShowMoreBill: Boolean = false,
        /**
         * 是否是订单详情
         */
        var isCheckOrderDetails: Boolean = false,
        /**
         * 是否展示详情中的寄件人 收件人地址栏
         */
        var isShowDetailsAddressView: Boolean = false,
        /**
         * 是否展示详情页面的运单状态栏
         */
        var isShowTopStatusBarView: Boolean = false,
        /**
         * 是否没有运单
         */
        var isThirdMan:Boolean = true,
        /**
         * 专送、及团订单信息视图的数据
         * */
        var orderTypeShowInfo:OrderTypeShowInfo? = null,
        /**
         * 是否是两小时承诺达
         * */
        var twoHourEntity: TwoHourEntity = TwoHourEntity(null)
)
