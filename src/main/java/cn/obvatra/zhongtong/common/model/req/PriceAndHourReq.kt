/*
 * Pairs each send and destination province and city name with an integer code, and adds one Double
 * weight for the request.
 */
package cn.obvatra.zhongtong.common.model.req

data class PriceAndHourReq(
        val sendProvince: String,
        val sendProvinceCode: Int,
        val sendCity: String,
        val sendCityCode: Int,
        val destinationProvince: String,
        val destinationProvinceCode: Int,
        val destinationCity: String,
        val destinationCityCode: Int,
        val weight: Double
)
