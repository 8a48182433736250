/*
 * Carries a freight quote request built from the receiving location and parcel weight.
 * receiveProvince and weight are required and non-null; receiveDistrict has no default, so it must
 * be passed, but it may be null; every other field defaults to null.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class GetTwoHoursQuotedPriceReceiveRequest(
    /**
     * 是否2小时运费询价。true是，false否
     */
    val twoHours: Boolean? = null,
    /**
     * 收件人姓名
     */
    val receiveName: String? = null,

    /**
     * 收件省份
     */
    val receiveProvince: String,
    val receiveCity: String? = null,
    val receiveDistrict: String?,

    val weight: Double,
    val customerType: Int? = null,
    val codAmount: Double? = null,
    val insAmount: Double? = null,
)
