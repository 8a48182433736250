/*
 * Batch quote request with one sender location and many receivers; sendProvince, sendDistrict and
 * receives have no defaults.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class BatchGetTwoHoursQuotedPriceRequest(
    val sendName: String?=null,
    val sendProvince: String,
    val sendCity: String?=null,
    val sendDistrict: String?,
    val receives: List<GetTwoHoursQuotedPriceReceiveRequest>
)
