/*
 * Holds the goods details of one send order, with flags for whether several goods share type,
 * weight, collection amount, safe code and tips. The description properties rebuild their text
 * from the current fields on every read, joining present parts with "、", and isEmpty checks type
 * and weight. The class and its nested insurance result are Serializable, so the whole object can
 * be passed as one value.
 */
package cn.obvatra.zhongtong.module.send.model

import com.brivitro.base.ext.isNotBlank
import com.brivitro.base.ext.isNotEmpty

import java.io.Serializable

/**
 * 寄件-商品实体类(需要序列化)
 */
data class GoodsEntity(
    //判断多个商品是否为同一商品
    var allSameGoodsType: Boolean = true,
    //多个商品重量相同
    var allSameWeight: Boolean = true,
    //多个商品,代收款金额一致
    var allSamePrice: Boolean = true,
    //多个商品,安全号码和代收货款 是否一致
    var allSameSafeCodeAndDshk: Boolean = true,
    //多个商品的备注是否一致
    var allSameTips: Boolean = true,
    //货物种类
    var type: String = "",
    //货物重量
    var weight: Double = 1.0,
    //代收货款金额，值如果为null，则为未设置
    var cod: Double? = 0.0,
    //安全号码 true：启用安全号码，false：关闭安全号码
    var safeCode: Boolean = false,
    //给快递员的话
    var toCourier: String? = null,
    //其他注意事项
    var otherTips: String? = null,
    //保价和理赔金额详情参数
    var priceVas: PriceVasResult? = null,
    //是否是多次寄件
    var isMultiSend: Boolean? = null,
    //是否为会员
    var isVip: Boolean = false,
    //显示价格时，显示的对应的价格档位
    var price_index: Int = -1
) : Serializable {

    /**
     * Appends type, weight, insured amount, collection amount and "安全号码" in that order, adding "、"
     * only when text already precedes. Example: type "文件", weight 1.0, cod 20.0, no priceVas and
     * safeCode off gives "文件、1.0kg、代收¥20.0".
     */
    val multiDescription: String
        get() {
            var description = ""
            if (type.isNotBlank) {
                description += type
            }
            // Weight is shown only together with a non-blank type, so a weight alone never
            // appears.
            if (weight > 0 && type.isNotBlank) {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = "$description$weight" + "kg"
            }
            // A null priceVas, a null vasAmount or an amount of zero or less adds nothing.
            this.priceVas?.vasAmount?.takeIf {
                it > 0
            }?.let {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = "${description}保价¥$it"
            }
            // A null cod means it was not set, and zero is left out as well.
            this.cod?.takeIf {
                it > 0
            }?.let {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = "${description}代收¥$cod"
            }
            if (safeCode) {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = description + "安全号码"
            }
            return description
        }

    /**
     * Starts with the same type, weight and insurance parts, then adds the courier message and
     * other tips instead of the collection amount and safe code.
     */
    val singleDescription: String
        get() {
            var description = ""
            if (type.isNotBlank) {
                description += type
            }
            if (weight > 0 && type.isNotBlank) {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = "$description$weight" + "kg"
            }
            this.priceVas?.vasAmount?.takeIf {
                it > 0
            }?.let {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = "${description}保价¥$it"
            }
            if (toCourier.isNotBlank) {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description = description + toCourier
            }
            if (otherTips.isNotBlank) {
                if (description.isNotEmpty) {
                    description += "、"
                }
                description += otherTips
            }
            return description
        }

    /**
     * A whitespace-only type counts as filled here. With the default weight of 1.0, a fresh entity
     * is empty only because its type is "".
     */
    val isEmpty: Boolean
        get() = type.isEmpty() || weight <= 0
    /**
     * Insurance parameters carried with the goods. Only vasAmount is read by the descriptions.
     */
    data class PriceVasResult(
        //保价金额
        var vasAmount: Double?,
        //保价详情
        val vasDetail: String? = "保价",
        var vasPrice: Double?,
        //保价编码
        val vasType: String? = "18"
    ) : Serializable
}
