/*
 * Describes one address record (region names and ids, contact details, coordinates and flags) as a
 * Serializable data class.
 */
package cn.obvatra.zhongtong.module.address.model.resp

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AddressResp(
    val address: String = "",
    val addressFrom: Int = 0,
    val addressType: Int = 0,
    val city: String = "",
    val cityId: Int = 0,
    val contactName: String = "",
    val district: String = "",
    val districtId: Int = 0,
    val hashcode: String = "",
    val houseNumber: String = "",
    val id: String = "",
    val isDefault: Boolean = false,
    val latitude: Double = 0.0,
    val locationName: String,
    val longitude: Double = 0.0,
    val phoneNumber: String = "",
    val province: String = "",
    val provinceId: Int = 0,
    val street: String = "",
    val streetId: Int = 0,
    val tag: String = "",
    val tenant: String = ""
) : Serializable
