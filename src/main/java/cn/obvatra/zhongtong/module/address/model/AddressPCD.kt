/*
 * Holds a chosen province, city and district, with their numeric ids and a free-text address. A
 * non-zero id marks a level as set: isAvailable needs any one set, isComplete needs all three, and
 * getParsing builds a dash-joined label only when isAvailable holds.
 */
package cn.obvatra.zhongtong.module.address.model

import java.io.Serializable

/**
 * 省市区
 */
data class AddressPCD(
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var provinceId: Int = 0,
    var cityId: Int = 0,
    var districtId: Int = 0,
    var address: String = ""
):Serializable{

    /**
     * 解析出来的数据
     */
    fun getParsing(): String {
        return if (isAvailable()) {
            // An unset level shows a placeholder, e.g. only cityId set with city "X" gives
            // "省-X-区".
            val provinceStr = if (provinceId != 0) province else "省"
            val cityStr = if (cityId != 0) "-$city" else "-市"
            val districtStr = if (districtId != 0) "-$district" else "-区"
            "$provinceStr$cityStr$districtStr"
        } else ""
    }

    /**
     * 是否可用
     */
    fun isAvailable(): Boolean {
        // With all ids 0, getParsing returns an empty string.
        return provinceId != 0 || cityId != 0 || districtId != 0
    }

    /**
     * 是否完整
     */
    fun isComplete():Boolean{
        return provinceId !=0 && cityId !=0 && districtId !=0
    }

}
