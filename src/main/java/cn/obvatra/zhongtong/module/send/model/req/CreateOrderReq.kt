/*
 * Order creation request: all sender fields are required, receives may be null, and
 * scanFridgeMagnet, the dates and partnerId default to null.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class CreateOrderReq(
    val scanFridgeMagnet: Boolean? = null,
    val senderAddress: String,
    val senderCity: String,
    val senderDistrict: String,
    val senderName: String,
    val senderPhone: String,
    val senderProvince: String,
    val receives: List<Receive>?,

    val startDate: String? = null,
    val endDate: String? = null,
    //合作商ID
    val partnerId: String? = null,
)
