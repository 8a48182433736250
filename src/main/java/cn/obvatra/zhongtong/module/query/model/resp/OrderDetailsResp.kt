/*
 * Holds the details of one order as a serializable value: role flags for the viewer, codes and
 * integer status values, sender and receiver contact and region fields, weights, value-added
 * service results, and assignment and pickup site and staff data with Long timestamps. The nested
 * PickAgent, VasResult and CancelInfo classes are also Serializable, so they can be written along
 * with the outer object. Most fields are read-only, but a few are var and can be filled in after
 * construction.
 */
package cn.obvatra.zhongtong.module.query.model.resp

import java.io.Serializable

/**
 * Every non-null parameter without a default, such as orderType or takingSite, must be passed by
 * Kotlin callers. The var fields take part in the generated equals and hashCode, so changing one
 * changes the hash of an instance already stored in a hash-based collection.
 */
data class OrderDetailsResp(
    val isCreator: Boolean = false,
    val isSender: Boolean = false,
    val isReceiver: Boolean = false,
    val orderCode: String?,
    val waybillCode: String?,
    val orderType: Int,
    val orderProduct: Int,
    val orderStatus: Int,
    val billStatus: Int,
    val printStatus: Int = 0,
    val senderName: String?,
    val senderMobile: String?,
    val senderProvince: String?,
    val senderProvinceId: String?,
    val senderCity: String?,
    val senderCityId: String?,
    val senderCounty: String?,
    val senderCountyId: String?,
    val senderAddress: String?,
    val receiverName: String?,
    val receiverMobile: String?,
    val receiverProvince: String?,
    val receiverProvinceId: String?,
    val receiverCity: String?,
    val receiverCityId: String?,
    val receiverCounty: String?,
    val receiverCountyId: String?,
    val receiverAddress: String?,
    val memo: String?,
    val parcelWeight: Double?,
    val weight: Double?,
    val category: String?,
    val vasResults: List<VasResult>?,
    val topVas: VasResult?,
    val tradeBases: List<TradeBase>?,
    val sendId: String?,
    val partnerId: String?,
    val hasParacel: Boolean,
    val verifyCode: String?,
    val qrCodeImg: String?,
    val createdTime: Long?,
    val startDate: Long?,
    val endDate: Long?,
    val assignSite: String?,
    val assignSiteCode: String?,
    val assignSiteDate: Long?,
    val assignSitePhone: String?,
    val assignEmp: String?,
    val assignEmpCode: String?,
    val assignEmpMobile: String?,
    val assignEmpDate: Long,
    val takingSite: String,
    val takingSiteCode: String,
    val takingSiteDate: Long,
    val takingEmp: String,
    val takingEmpCode: String,
    val takingEmpMobile: String,
    val takingEmpDate: Long?,
    val cancelDate: Long?,

    var customBillStatus: Int,

    var pickAgent: PickAgent?,

    var customBillStatusDesc: String = "",

    var cancelInfo: CancelInfo?,

    var contactTimeTip: String?
) : Serializable {
    // All nine fields enter data-class equality. Only postmanTel and city are var, so they are the
    // only ones that can be updated after creation.
    data class PickAgent(
        // 代收点编ç 
        val pickCode: String?,
        // 代收点昵称
        val agentName: String?,
        // 代收点品牌
        val agentBrand: String?,
        // 代收点地å€
        val agentAddress: String?,
        // 代收点电è¯
        val agentTel: String?,
        // 代收点营业时间
        val agentBusinessDate: String?,
        val agentLogo: String?,
        // 快递员电è¯
        var postmanTel: String?,
        var city: String?
    ) : Serializable

    // The same type serves as the elements of vasResults and as the single topVas. Only amount is
    // non-null.
    data class VasResult(
        val amount: Double,
        val detail: String?,
        val price: Double?,
        val status: Int?,
        val type: Int?
    ) : Serializable

    // cancelDate here is a String, while the outer cancelDate is a Long. cancelOptEmpType is a
    // non-null Int.
    data class CancelInfo(
        // 取消时间
        val cancelDate: String?,
        // 操作人类型
        val cancelOptEmpType: Int,
        // 取消原因
        val cancelReason: String?,
        val cancelTitle: String?
    ) : Serializable
}
