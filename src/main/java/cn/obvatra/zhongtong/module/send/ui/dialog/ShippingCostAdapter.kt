/*
 * Binds each Price row of the multi-price cost list. Every row shows the receiver name, the route,
 * the payable total and one fee line. Resources are read through the owning
 * EstimatedShippingCostDialog. Null and zero amounts are both treated as absent.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.resp.Price
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.formatTwoDecimals

class ShippingCostAdapter(private val dialog: EstimatedShippingCostDialog) : BaseQuickAdapter<Price, BaseViewHolder>(R.layout.item_estimated_shipping_cost) {
    override fun convert(helper: BaseViewHolder, item: Price) {
        helper.getView<TextView>(R.id.name).text = item.receiver?.name
        helper.getView<TextView>(R.id.addressTv).text = "${item.sender?.province}——${item.receiver?.province}"
        // No original price means no discount. The total is shown plainly, and the discount field
        // is hidden.
        if (item.originalPrice == 0f || item.originalPrice == null) {
            helper.getView<TextView>(R.id.copun).visibility = View.GONE
            helper.getView<TextView>(R.id.total).setTextColor(dialog.resources.getColor(R.color.tv_color_title))
            // Resets the paint flags, because a recycled holder may still carry the strikethrough
            // set by a discounted row.
            helper.getView<TextView>(R.id.total).paint.flags = 0
            helper.getView<TextView>(R.id.total).text = "¥" + item.price?.let { it.formatTwoDecimals() }
        } else {
            // Discounted case: the payable price goes into the discount field, and the original
            // price is shown in gray with a strikethrough.
            helper.getView<TextView>(R.id.copun).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.copun).text = "¥" + item.price?.let { it.formatTwoDecimals() }
            helper.getView<TextView>(R.id.total).setTextColor(dialog.resources.getColor(R.color.gray))
            helper.getView<TextView>(R.id.total).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            helper.getView<TextView>(R.id.total).text = "${item.originalPrice?.let { it.formatTwoDecimals() }}"
        }


        // Each fee becomes a labelled fragment, or "" when it is null or zero.
        val renewal = if (item.additionalWeightTotalPrice == 0f || item.additionalWeightTotalPrice == null)
            "" else ("，续重总费" + item.additionalWeightTotalPrice?.let { it.formatTwoDecimals() } + "元")
        val insurance = if (item.insPrice == 0f || item.insPrice == null)
            "" else ("保价费" + item.insPrice?.let { it.formatTwoDecimals() } + "元")
        val collection = if (item.codPrice == 0f || item.codPrice == null)
            "" else ("代收费" + item.codPrice?.let { it.formatTwoDecimals() } + "元")
        val spring = if (item.springPrice == 0f || item.springPrice == null)
            "" else ("春节服务费" + item.springPrice?.let { it.formatTwoDecimals() } + "元")
        // Joins collection and insurance on a new line. If only insurance is present, the line
        // lists insurance alone. If both are present, collection comes first, then insurance.
        val serviceFee =
            when {
                insurance.isEmpty() && collection.isEmpty() -> {
                    ""
                }
                collection.isEmpty() -> {
                    "\n含$insurance"
                }
                insurance.isEmpty() -> {
                    "\n含$collection"
                }
                else -> {
                    "\n含$collection，$insurance"
                }
            }

        // The spring fee is appended after a comma when service fees exist. Otherwise it starts
        // its own new line, or nothing is added when it is also empty.
        val finalServiceFee = when {
            serviceFee.isNotEmpty() -> {
                "$serviceFee，$spring"
            }

            spring.isNotEmpty() -> {
                "\n含$spring"
            }

            else -> ""
        }

        // First-weight fee, then the renewal total on the same line, then the service and spring
        // line.
        helper.getView<TextView>(R.id.fee).text =
            "首重费" + item.firstWeightPrice?.let { it.formatTwoDecimals() } + "元${renewal}${finalServiceFee}"

    }
}
