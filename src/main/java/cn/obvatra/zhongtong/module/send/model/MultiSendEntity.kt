/*
 * Holds the form state of one order in a multi-order send: sender flags, site and courier choices,
 * address, value-added services, goods details and a validation result. The class is Serializable,
 * and so is its nested VasResult.
 */
package cn.obvatra.zhongtong.module.send.model

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import java.io.Serializable

/**
 * 多下单数据
 */
data class MultiSendEntity(
    var isRealName: Boolean? = null,
    @Deprecated("V5.16.0")
    var isVip: Boolean = false,
    @Deprecated("V5.16.0", ReplaceWith("goodsEntity.weight 代替"))
    var weight: Double = 1.0,
    @Deprecated("V5.16.0", ReplaceWith("goodsEntity.type 代替"))
    var goodsType: String? = null,
    var prepareSiteCode: String? = null,
    var prepareManId: Int? = null,
    var addressInfo: AddressInfo? = null,
    var vasDtos: List<VasResult>? = null,
    @Deprecated("V5.16.0", ReplaceWith("goodsEntity.toCourier 代替"))
    var toCourier: String? = null,
    var springFestivalPromise: Int = 1,
    var errorType: SendError = SendError.NONE,
    var errorString: String? = null,

    //新的参数
    var goodsEntity: GoodsEntity? = null) : Serializable {

    /**
     * Merges new value-added services into vasDtos. The entries in vas come first, followed by the
     * old entries whose vasType is not in type. For example, old [A,B] with vas [A2] and type "A"
     * gives [A2,B]. Old entries with a null vasType are always kept.
     */
    fun setVas(vas: List<VasResult>, vararg type: String) {
        val list = vasDtos
        if (list != null) {
            val result = mutableListOf<VasResult>()
            result.addAll(vas)
            result.addAll(list.filter {
                !type.contains(it.vasType)
            })
            vasDtos = result
        }else{
            // When there is no list yet, vas is stored as given, with no filtering.
            vasDtos = vas
        }
    }

    data class VasResult(
        val vasAmount: Double?,
        val vasDetail: String?,
        val vasPrice: Double?,
        val vasType: String?
    ): Serializable

    /**
     * Order mode codes, which this class does not read itself.
     */
    companion object {
        const val SINGLE_TYPE = 0  // SINGLE_TYPE为普通单据
        const val MULTI_SENDER = 1  // MULTI_SENDER为一对多type
        const val MULTI_RECEIVER = 2 // MULTI_RECEIVER为一对多type
        const val MULTI_RECEIVER_NEW = 3
    }

    /**
     * 设置界面参数检查
     */
    enum class SendError {
        NONE, INPUT_ERROR, EFFECTIVENESS_WARNING
    }
}
