/*
 * Holds one shipping product option from a response and is Serializable, so it can be passed
 * between screens whole. Methods derive a discount and map productCode to a logo and tag flags.
 * The only mutable field is isSelected, so selection state is kept on the instance itself.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import cn.obvatra.zhongtong.R
import java.io.Serializable

@Suppress("UNUSED")
data class Product(
    val productCode: Int?,
    val name: String?,
    val productShortName: String?,
    val starUnionArriveDay: String?,
    val starUnionArriveTime: String?,
    val originalTotalFreightPrice: Float?,
    val totalFreightPrice: Float?,
    val productHint: String?,
    val priceColor: Boolean?,
    val productExplanation: String?,
    val explanationTitle: String?,
    val productFeature: String?,
    val productNeedEta: Boolean = false,
    val productIntroduction: String?,
    val productExplanationUrl: String?,
    val productShowPrice: Boolean = false,
    val totalPrice: Float?,
    val originalTotalPrice: Float?,
    val couponPrice: Float?,
    val totalSpringPrice: Float?,

    val estimatedArriveTime: String?,

    val prices: List<Price>?,
    var isSelected: Boolean = false
) : Serializable {

    /**
     * 折扣价格
     */
    fun getDiscountPrice() = totalPrice?.toFloat()?.let {
        // The result is null when either price is null; otherwise it is original minus current,
        // e.g. 12.5 - 10.0 gives 2.5.
        val originalPrice = originalTotalPrice ?: return@let null
        originalPrice - it
    }

    /**
     * vip专享
     */
    fun isVip() = productCode == 1

    /**
     * 是否显示VIP售后标签
     */
    fun isShowVipTag() = productFeature.equals("VIP售后")

    /**
     * 是否显示快速标签
     */
    fun isShowFastTag() = productCode == 8

    /**
     * 产品logo
     */
    fun getProductResId(): Int {
        // A null or unlisted code falls back to the same icon as code 0.
        return when (productCode) {
            0 -> R.mipmap.icon_product_biaozhun
            1 -> R.mipmap.icon_product_zunxiang
            2 -> R.mipmap.icon_product_xinglian
            8 -> R.mipmap.icon_product_biaokuai
            9 -> R.mipmap.icon_product_tekuai
            10000 -> R.mipmap.icon_product_yiuhui
            else -> R.mipmap.icon_product_biaozhun
        }
    }
}
