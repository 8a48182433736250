/*
 * Binds the sender row of the multi-send list from its entity's address info. With no address
 * filled in it shows a hint; otherwise it shows the contact name, an eye toggle that picks a full
 * or masked phone number, and the address line. It then updates the real-name label and an error
 * label chosen by the entity's errorType.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import androidx.annotation.IdRes
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getResString

class MultiSenderItemProvider : BaseItemProvider<MultiSendEntity>() {

    override val layoutId: Int
        get() = R.layout.item_multi_send_sender_layout

    override val itemViewType: Int
        get() = MultiSendEntity.MULTI_SENDER

    override fun convert(helper: BaseViewHolder, data: MultiSendEntity) {
        //{发件人信息
        //发件人信息填写处理
        if (data.addressInfo?.isEmpty() ?: true) {
            helper.setText(R.id.tvSenderName, getResString(R.string.hint_please_input_delivery_info))
                .setText(R.id.tvSenderProvince, "")
                .setText(R.id.tvSenderNumber, "")
                .setGone(R.id.ivSenderEye, true)
        } else {
            data.addressInfo?.let {
                helper.setText(R.id.tvSenderName, it.contactName)
                    .setVisible(R.id.ivSenderEye, true)
                    .setImageResource(
                        R.id.ivSenderEye,
                        if (it.isOpenEye)
                            R.mipmap.icon_express_delivery_open_eye
                        else
                            R.mipmap.icon_express_delivery_close_eye
                    )
                    .setText(
                        R.id.tvSenderNumber, if (
                            it.isOpenEye
                        ) {
                            // An open eye shows the stored number as it is, while a closed eye
                            // passes it through PhoneMasker; the icon uses the same flag.
                            it.phoneNumber
                        } else {
                            PhoneMasker.maskPhoneNumber(it.phoneNumber)
                        }
                    )
                // The address line is only written when a city is present; otherwise it is
                // cleared.
                if (!it.city.isNullOrEmpty()) {
                    helper.setText(
                        R.id.tvSenderProvince,
                        "${it.province}${it.city}${it.district}${it.address}"
                    )

                } else {
                    helper.setText(R.id.tvSenderProvince, "")
                }
            }
        }
        // The auth label is hidden on every bind. Its text is refreshed only when isRealName is
        // non-null, using the real-name or not-real-name string.
        helper.setGone(R.id.tvSenderAuth, true)
        data.isRealName?.let {
            helper.setText(
                R.id.tvSenderAuth,
                getResString(
                    if (it) {
                        R.string.realname
                    } else {
                        R.string.not_realname
                    }
                )
            )
        }
        bindErrorText(R.id.tvSenderError, helper, data)
    }

    private fun bindErrorText(@IdRes textId: Int, holder: BaseViewHolder, entity: MultiSendEntity) {
        // NONE hides the error label. INPUT_ERROR shows the phone-format message in the error
        // colour, and EFFECTIVENESS_WARNING shows the entity's errorString in orange. Other values
        // leave the label untouched.
        when (entity.errorType) {
            MultiSendEntity.SendError.NONE -> {
                holder.setGone(textId, true)
            }
            MultiSendEntity.SendError.INPUT_ERROR -> {
                holder.setGone(textId, false)
                    .setText(textId, getResString(R.string.error_phone_format))
                    .setTextColorRes(textId, R.color.color_error)
            }
            MultiSendEntity.SendError.EFFECTIVENESS_WARNING -> {
                holder.setGone(textId, false)
                    .setText(textId, entity.errorString)
                    .setTextColorRes(textId, R.color.color_orange)
            }
            else -> {
            }
        }
    }
}
