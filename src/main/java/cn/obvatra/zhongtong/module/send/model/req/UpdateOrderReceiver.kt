/*
 * Request data naming an order by orderCode with receiver address, name and phone plus weight;
 * goods type, remark and service list may be null.
 */
package cn.obvatra.zhongtong.module.send.model.req

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

data class UpdateOrderReceiver(
    val goodsType: String?,
    val orderCode: String,
    val receiveAddress: String,
    val receiveCity: String,
    val receiveDistrict: String,
    val receiveName: String,
    val receivePhone: String,
    val receiveProvince: String,
    val remark: String?,
    val vasDtos: List<MultiSendEntity.VasResult>?,
    val weight: Double
)
