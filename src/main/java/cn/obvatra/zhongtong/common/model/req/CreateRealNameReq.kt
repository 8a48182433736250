/*
 * Holds one real-name record's fields: region ids are nullable with no default, while names
 * default to empty strings.
 */
package cn.obvatra.zhongtong.common.model.req

import java.io.Serializable

/**
 * Not a data class, so equality is by reference; var fields such as isSuccess stay changeable
 * after construction.
 */
class CreateRealNameReq(
        val realName: String = "",
        val address: String = "",
        val provinceId: String?,
        val provinceName: String = "",
        val cityName: String = "",
        val cityId: String?,
        val districtId: String?,
        val districtName: String = "",
        var certificateNumber: String = "",
        var certificateType: Int = 1,
        var mobile: String = "",
        var verifyCode: String? = null,
        var isSuccess: Boolean = false
):Serializable
