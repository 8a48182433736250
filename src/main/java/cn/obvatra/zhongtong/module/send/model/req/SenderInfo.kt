/*
 * Holds a sender's name, province, city and district (each with its numeric id) and street address
 * as serializable data, built either field by field or copied from an AddressInfo.
 */
package cn.obvatra.zhongtong.module.send.model.req

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import java.io.Serializable

data class SenderInfo(
    var name: String?,
    var province: String?,
    var provinceId: Int?,
    var city: String?,
    var cityId: Int?,
    var district: String?,
    var districtId: Int?,
    var address: String?
) : Serializable {

    /**
     * Copies every field straight across, so contactName becomes name and nulls stay null.
     */
    constructor(addressInfo: AddressInfo) : this(
        addressInfo.contactName,
        addressInfo.province,
        addressInfo.provinceId,
        addressInfo.city,
        addressInfo.cityId,
        addressInfo.district,
        addressInfo.districtId,
        addressInfo.address
    )
}
