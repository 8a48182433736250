package cn.obvatra.zhongtong.module.query.model

import cn.obvatra.zhongtong.R
import java.io.Serializable

/**
 * 物流轨迹中订单类型的展示信息
 *
 *  @param orderType 订单类型
 *  @param orderTypeText  订单类型文字
 *  @param orderTypeIcon  订单类型的图标
 *  @param topAreaBg 顶部的背景
 * */
data class OrderTypeShowInfo(
   var orderType: Int = 1,
   var orderTypeText: String = "标准件",
   var orderTypeIcon: Int = R.mipmap.icon_waybill_trail_type_normal,
   var topAreaBg: Int = R.drawable.drawable_waybill_trail_top_address_normal_bg,
   var orderTypeIconEnd: Int = -1
) : Serializable
