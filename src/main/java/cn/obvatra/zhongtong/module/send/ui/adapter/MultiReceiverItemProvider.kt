/*
 * Binds one receiver row of the multi-receiver send list. Name, address, masked phone and row
 * index come from the entity's address info, and a goods line is built from type and weight.
 * Value-added service entries become the insurance and collection labels. The row at adapter
 * position 1 also shows a header that counts the adapter's items minus one.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.utils.colorSpan
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.formatTwoDecimals
import com.brivitro.base.ext.getResString

@Deprecated(message = "5.16.0 颜值升级废弃", replaceWith = ReplaceWith(expression = "MultiReceiverItemNewProvider"))
class MultiReceiverItemProvider : BaseItemProvider<MultiSendEntity>() {

    override val itemViewType: Int
        get() = MultiSendEntity.MULTI_RECEIVER

    override val layoutId: Int
        get() = R.layout.item_multi_send_receiver_layout

    override fun convert(helper: BaseViewHolder, data: MultiSendEntity) {
        //{收件人信息
        data.addressInfo?.let {
            helper.setText(com.brivitro.framework.zrn.R.id.tvName, it.contactName)
                .setText(R.id.tvAddressProvince, it.address)
                .setText(R.id.tvAddressDetail, "${it.province}-${it.city}-${it.district}")
                .setText(R.id.tvNumber, PhoneMasker.maskPhoneNumber(it.phoneNumber))
                .setText(R.id.tvIdText, helper.adapterPosition.toString())

            //判断是否填了收件地址
            if (!it.isComplete || data.springFestivalPromise == -1 || data.springFestivalPromise == 2) {
                helper.setBackgroundResource(
                    R.id.clReceiverContent,
                    R.drawable.drawable_bg_muti_send_receiver
                )
            } else {
                helper.setBackgroundResource(R.id.clReceiverContent, R.color.white)
            }
        }
        //}

        //{寄件信息
        var goodsText = ""
        if (!data.goodsType.isNullOrEmpty()) {
            goodsText += data.goodsType ?: ""
        }

        goodsText += "${data.weight.formatDecimal(1)}${getResString(R.string.kg)}"
        //物品名称 + 重量单位

        data.vasDtos?.find { it.vasType == "18" }?.run {
            vasPrice?.let {
                helper.setText(R.id.tvInsurance, "保价费" + it.toDouble().div(100).formatTwoDecimals() + "元")
            }
        } ?: let { helper.setText(R.id.tvInsurance, "") }

        data.vasDtos?.find { it.vasType == "2" }?.run {
            vasAmount?.let {
                helper.setText(R.id.tvCollection, "代收" + it.toDouble().div(100).formatTwoDecimals() + "元")
            }
        } ?: let {
            var text = ""
            data.vasDtos?.find { it.vasType == "900" }?.let {
                text = "安全号码"
            }
            helper.setText(R.id.tvCollection, text)
        }

        helper.setText(R.id.tvGoodsInfo, goodsText)


        //判断是否是第一个元素
        if (helper.adapterPosition == 1) {
            helper.setGone(R.id.groupReceiverTop, false)

            getAdapter()?.run {
                val tips = "已添加${this.data.size - 1}个收件人"
                // For 4 items the text is "已添加3个收件人". The span starts at index 3, right after the
                // three-character prefix, and covers the digits of the count, here just "3".
                val spannableString = tips.colorSpan(
                    this@MultiReceiverItemProvider.context.getColorCompat(R.color.color_orange),
                    3,
                    3 + "${this.data.size - 1}".length
                )
                helper.setText(R.id.tvReceiverSum, spannableString)
            }
        } else {
            helper.setGone(R.id.groupReceiverTop, true)
        }
        //}
    }
}
