package cn.obvatra.zhongtong.module.send.model.req

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import java.io.Serializable

/**
 * Every field is nullable and mutable. The copy constructor fills the amount fields with defaults,
 * so an entity never leaves them null.
 */
data class ReceiverInfo(
    var name: String?,
    var province: String?,
    var provinceId: Int?,
    var city: String?,
    var cityId: Int?,
    var district: String?,
    var districtId: Int?,
    var address: String?,
    var weight: Double?,
    var codAmount: Double?,
    var insAmount: Int?,
    var discountable: Boolean?,
    var couponKey: String?,
    var orderCode: String?,
    var customerType: String?
) : Serializable {

    /**
     * Missing address info gives null address fields; without goods data the entity's own weight
     * and its "2"/"18" services (kept in fen) are used. The insured amount is truncated toward zero by toInt.
     * The last four fields always start as null.
     */
    constructor(entity: MultiSendEntity): this(
        entity.addressInfo?.contactName,
        entity.addressInfo?.province,
        entity.addressInfo?.provinceId,
        entity.addressInfo?.city,
        entity.addressInfo?.cityId,
        entity.addressInfo?.district,
        entity.addressInfo?.districtId,
        entity.addressInfo?.address,
        entity.goodsEntity?.run { this.weight } ?: entity.weight,
        entity.goodsEntity?.cod ?: entity.vasDtos?.firstOrNull { it.vasType == "2" }?.vasAmount?.div(100) ?: 0.0,
        entity.goodsEntity?.priceVas?.vasAmount?.toInt() ?: entity.vasDtos?.firstOrNull { it.vasType == "18" }?.vasAmount?.div(100)?.toInt() ?: 0,
        null,
        null,
        null,
        null
    )
}
