/*
 * Describes one receiver's shipment: address parts, name, phone, product, weight, and optional
 * goods type, preparer, remark and value-added service results.
 */
package cn.obvatra.zhongtong.module.send.model.req

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

/**
 * Only goodsType, prepareManId, prepareSiteCode, remark, vasDtos and type may be null; type alone
 * has a default, so callers may omit it.
 */
data class Receive(
    //托寄物类型
    val goodsType: String?,
    val prepareManId: Int?,
    val prepareSiteCode: String?,
    val productId: String,
    val receiveAddress: String,
    val receiveCity: String,
    val receiveDistrict: String,
    val receiveName: String,
    val receivePhone: String,
    val receiveProvince: String,
    val remark: String?,
    val vasDtos: List<MultiSendEntity.VasResult>?,
    val weight: Double,
    //客户类型
    val type: Int? =null
)
