/*
 * Binds each Price quote to one row of the estimated shipping cost list. A row shows the receiver
 * name, the sender-to-receiver province route, a headline price with an optional struck-through
 * original price, and a fee breakdown built from the optional price parts. For every optional
 * amount, null and zero are treated alike: that part is left out.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.graphics.Paint
import android.widget.TextView
import androidx.core.view.isVisible

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.resp.Price

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.formatTwoDecimals

/**
 * 邮费
 */
class EstimatedShippingCostAdapter(private val activity: MultiSendActivity) :
    BaseQuickAdapter<Price, BaseViewHolder>(R.layout.item_estimated_shipping_cost) {

    override fun convert(helper: BaseViewHolder, item: Price) {
        helper.getView<TextView>(R.id.date).text = item.receiver?.name
        helper.getView<TextView>(R.id.time).text = "${item.sender?.province}——${item.receiver?.province}"
        // No original price means no discount: the coupon view is hidden and total shows price in
        // the title color. Flags are reset to 0 because a recycled row may still carry the
        // strike-through from the other branch.
        if (item.originalPrice == 0F || item.originalPrice == null) {
            helper.getView<TextView>(R.id.copun).isVisible = false
            helper.getView<TextView>(R.id.total)
                .setTextColor(activity.resources.getColor(R.color.tv_color_title))
            helper.getView<TextView>(R.id.total).paint.flags = 0
            helper.getView<TextView>(R.id.total).text = "¥${item.price?.formatTwoDecimals()}"
        } else {
            // Discounted: the coupon view shows the paid price, while total shows the non-zero
            // originalPrice in gray, struck through and without the ¥ prefix.
            helper.getView<TextView>(R.id.copun).isVisible = true
        helper.getView<TextView>(R.id.copun).text = "¥${item.price?.formatTwoDecimals()}"
        helper.getView<TextView>(R.id.total)
            .setTextColor(activity.resources.getColor(R.color.gray))
            helper.getView<TextView>(R.id.total).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            helper.getView<TextView>(R.id.total).text = item.originalPrice?.formatTwoDecimals().toString()
        }

        val flash = StringBuilder()
        // The extra-weight part stays empty unless it is non-zero. When present, it follows the
        // first-weight fee after a full-width comma.
        if (item.additionalWeightTotalPrice == 0F || item.additionalWeightTotalPrice == null) {
        } else {
            flash.append("，续重总费")
            flash.append(item.additionalWeightTotalPrice?.formatTwoDecimals())
            flash.append("元")
        }
        val baoJiaPrice = if (item.insPrice == 0F || item.insPrice == null) {
            ""
        } else {
            "保价费${item.insPrice?.formatTwoDecimals()}元"
        }
        val daiShouPrice = if (item.codPrice == 0F || item.codPrice == null) {
            ""
        } else {
            "代收费${item.codPrice?.formatTwoDecimals()}元"
        }
        val chunJieFuWuFei = if (item.springPrice == 0F || item.springPrice == null) {
            ""
        } else {
            "春节服务费${item.springPrice?.formatTwoDecimals()}元"
        }
        var baoFeiText = ""
        // The 含 line lists the cod fee before the insurance fee. For example, a zero codPrice with
        // insPrice and springPrice set yields a new line reading 含保价费…元，春节服务费…元.
        if (baoJiaPrice.isNotEmpty() || daiShouPrice.isNotEmpty()) {
            baoFeiText = if (daiShouPrice.isEmpty()) {
                "\n含$baoJiaPrice"
            } else {
                if (baoJiaPrice.isEmpty()) {
                    "\n含$daiShouPrice"
                } else {
                    "\n含$daiShouPrice，$baoJiaPrice"
                }
            }
        }
        // The spring fee is appended to an existing 含 line, or starts its own 含 line when neither
        // the cod nor the insurance fee applies.
        if (baoFeiText.isNotEmpty()) {
            if (chunJieFuWuFei.isNotEmpty()) {
                baoFeiText = "$baoFeiText，$chunJieFuWuFei"
            }
        } else if (chunJieFuWuFei.isNotEmpty()) {
            baoFeiText = "\n含$chunJieFuWuFei"
        }
        helper.getView<TextView>(R.id.fee).text =
            "首重费${item.firstWeightPrice?.formatTwoDecimals()}元$flash$baoFeiText"
    }
}
