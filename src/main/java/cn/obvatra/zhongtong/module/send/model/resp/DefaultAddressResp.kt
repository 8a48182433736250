/*
 * Every field has a default (empty text, zero ids, null realNameStatus), so the class can be built
 * with no arguments.
 */
package cn.obvatra.zhongtong.module.send.model.resp

data class DefaultAddressResp(
    val address: String = "",
    val districtId: Int = 0,
    val phone: String = "",
    val province: String = "",
    val city: String = "",
    val name: String = "",
    val district: String = "",
    val cityId: Int = 0,
    val provinceId: Int = 0,
    val realNameStatus: Boolean? = null
)
