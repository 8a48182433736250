/*
 * Renders the single-send card: the sender comes from the row's own entity and the receiver from
 * the adapter's second item. convert binds the sender, then the receiver, then adjusts the layout.
 * The receiver part reads getAdapter().data, so it only fills in when the list holds exactly two
 * items. Each side ends with an error label driven by the entity's errorType. The card at adapter
 * position 1 is collapsed to zero height and margins, and every other position is shown with a top
 * margin.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import android.util.Log
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.ext.toIntPx
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getResString

class MultiSendSingleItemProvider : BaseItemProvider<MultiSendEntity>() {

    override val layoutId: Int
        get() = R.layout.item_multi_send_single_layout

    override val itemViewType: Int
        get() = MultiSendEntity.SINGLE_TYPE

    override fun convert(helper: BaseViewHolder, data: MultiSendEntity) {
        bindSender(helper, data)
        bindReceiver(helper)
        adjustItemLayout(helper)
    }

    private fun bindSender(helper: BaseViewHolder, data: MultiSendEntity) {
        //{发件人信息
        //发件人信息填写处理
        Log.e("isEmpty", (data.addressInfo?.isEmpty() ?: true).toString())

        // A null addressInfo counts as empty, so the hint text is shown, the province and number
        // are cleared and the eye icon is hidden.
        if (data.addressInfo?.isEmpty() ?: true) {
            helper.setText(R.id.tvSenderName, getResString(R.string.hint_please_input_delivery_info))
                .setText(R.id.tvSenderProvince, "")
                .setText(R.id.tvSenderNumber, "")
                .setGone(R.id.ivSenderEye, true)
        } else {
            data.addressInfo?.let {
                helper.setText(R.id.tvSenderName, it.contactName)
                    .setGone(R.id.ivSenderEye, false)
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
                            // An open eye shows the full number and a closed one the PhoneMasker
                            // form; the icon follows the same isOpenEye flag.
                            it.phoneNumber
                        } else {
                            PhoneMasker.maskPhoneNumber(it.phoneNumber)
                        }
                    )
                // The address line is only written when city is non-empty. It joins province,
                // city, district and address with no separators.
                if (!it.city.isNullOrEmpty()) {
                    helper.setText(
                        R.id.tvSenderProvince,
                        "${it.province}${it.city}${it.district}${it.address}"
                    )
                }
            }
        }
        // The auth label is hidden on every bind. Its text is still set from isRealName when that
        // value is non-null.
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
        //}
    }

    private fun bindReceiver(helper: BaseViewHolder) {
        getAdapter()?.run {
            // Receiver fields are bound only when the adapter holds exactly two items, and index 1
            // is taken as the receiver. With any other count the fields keep whatever the view
            // last showed.
            if (data.size == 2) {
                //{收件人信息
                // 收件人填写处理
                if (data[1].addressInfo == null) {
                    helper.setText(
                        R.id.tvReceiverName,
                        this@MultiSendSingleItemProvider.getResString(R.string.hint_please_input_receive_info)
                    )
                        .setText(R.id.tvReceiverProvince, "")
                        .setText(R.id.tvReceiverNumber, "")
                        .setText(R.id.tvGoodsInfo, "")
                        .setGone(R.id.ivReceiveEye, true)
                } else {
                    data[1].addressInfo?.let {
                        helper.setText(R.id.tvReceiverName, it.contactName)
                            .setGone(R.id.ivReceiveEye, false)
                            .setImageResource(
                                R.id.ivReceiveEye,
                                if (it.isOpenEye) {
                                    R.mipmap.icon_express_delivery_open_eye
                                } else {
                                    R.mipmap.icon_express_delivery_close_eye
                                }
                            )
                            .setText(
                                R.id.tvReceiverProvince,
                                "${it.province}${it.city}${it.district}${it.address}"
                            )
                        helper.setText(
                            R.id.tvReceiverNumber, if (
                                it.isOpenEye
                            ) {
                                it.phoneNumber
                            } else {
                                PhoneMasker.maskPhoneNumber(it.phoneNumber)
                            }
                        )
                    }
                }

                //寄件信息处理
                helper.setText(R.id.tvGoodsInfo, data[1].goodsEntity?.singleDescription)
                //}

                bindErrorText(R.id.tvReceiverError, helper, data[1])
            }
        }
    }

    private fun adjustItemLayout(helper: BaseViewHolder) {
        val childView = helper.getView<ConstraintLayout>(R.id.clSingleContent)
        val layoutParams = childView.layoutParams
        // Margins are changed only when the card's own layout params are
        // RecyclerView.LayoutParams; otherwise the layout is left as it is.
        val marginParams = if (layoutParams is RecyclerView.LayoutParams) {
            layoutParams
        } else {
            null
        }

        if (marginParams != null) {
            if (helper.adapterPosition == 1) {
                // Besides hiding the card, maxHeight and both margins are set to 0, so the card at
                // position 1 takes up no vertical space.
                helper.setGone(R.id.clSingleContent, true)
                childView.maxHeight = 0
                marginParams.topMargin = 0
                marginParams.bottomMargin = 0
                childView.layoutParams = marginParams
            } else {
                helper.setGone(R.id.clSingleContent, false)
                // Int.MAX_VALUE lifts the zero cap set when this view was last bound at position
                // 1, and toIntPx converts the 10 to pixels. Assigning layoutParams again makes the
                // view lay out anew.
                childView.maxHeight = Int.MAX_VALUE
                marginParams.topMargin = 10.toIntPx
                childView.layoutParams = marginParams
            }
        }
    }

    private fun bindErrorText(@IdRes textId: Int, holder: BaseViewHolder, entity: MultiSendEntity) {
        // NONE hides the label. INPUT_ERROR shows the phone-format message in the error colour,
        // and EFFECTIVENESS_WARNING shows the entity's own errorString in orange. Any other value
        // leaves the label as it was.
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
