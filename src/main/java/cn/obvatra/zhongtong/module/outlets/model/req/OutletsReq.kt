/*
 * Carries a required province and city, with optional district and keyword that default to null.
 */
package cn.obvatra.zhongtong.module.outlets.model.req

data class OutletsReq(
    val provinceId: String,
    val provinceName: String,
    val cityId: String,
    val cityName: String,
    val districtId: String? = null,
    val districtName: String? = null,
    val keyword: String? = null,
)
