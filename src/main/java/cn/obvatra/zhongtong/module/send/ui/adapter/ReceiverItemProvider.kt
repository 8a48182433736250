/*
 * Binds receiver rows in a multi-type send list. `convert` fills the address block with a phone
 * number that can be masked, then the goods tag, the error tip and the group visibility. Rows
 * without an address collapse the middle group and get larger padding on the add-more text.
 * `updateGroupVisibility` reads the whole adapter data, so the receiver-count header appears only
 * on position 1 and the add-more group only on the last position.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import android.widget.TextView

import androidx.annotation.IdRes

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.ext.withoutFirst
import cn.obvatra.zhongtong.ext.toIntPx
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getResString

class ReceiverItemProvider : BaseItemProvider<MultiSendEntity>() {

    /**
     * The multi-type adapter sends entities of type `MULTI_RECEIVER_NEW` to this provider.
     */
    override val itemViewType: Int
        get() = MultiSendEntity.MULTI_RECEIVER_NEW

    override val layoutId: Int
        get() = R.layout.item_multi_send_receiver_new_layout

    /**
     * Maps the error type to the tip view. `NONE` hides it; `INPUT_ERROR` shows the fixed
     * phone-format message in the error color; `EFFECTIVENESS_WARNING` shows the entity's own
     * `errorString` in orange. Any other value leaves the view as it was.
     */
    private fun setErrorTip(
        @IdRes viewId: Int,
        holder: BaseViewHolder,
        entity: MultiSendEntity
    ) {
        val type = entity.errorType
        when (type) {
            MultiSendEntity.SendError.NONE -> {
                holder.setGone(viewId, true)
            }
            MultiSendEntity.SendError.INPUT_ERROR -> {
                holder.setGone(viewId, false)
                    .setText(viewId, this.getResString(R.string.error_phone_format))
                    .setTextColorRes(viewId, R.color.color_error)
            }

            MultiSendEntity.SendError.EFFECTIVENESS_WARNING -> {
                holder.setGone(viewId, false)
                    .setText(viewId, entity.errorString)
                    .setTextColorRes(viewId, R.color.color_orange)
            }
            else -> {
            }
        }
    }

    private fun updateGroupVisibility(holder: BaseViewHolder) {
        // Position 1 carries the header. Its count is the number of entries, after
        // `withoutFirst(1)`, whose `addressInfo` is non-null.
        if (holder.adapterPosition == 1) {
            val tip =
                this.getAdapter()?.data?.withoutFirst(1)?.filter { it.addressInfo != null }?.size
            // `tip` is null only when no adapter is attached. The text is then left unchanged, but
            // the group is still shown.
            if (tip != null) {
                holder.setText(R.id.tvReceiverSum, context.getString(R.string.receiver_sum_count, tip))
            }
            holder.setGone(R.id.groupReceiverSum, false)
        } else {
            holder.setGone(R.id.groupReceiverSum, true)
        }

        // With no adapter, size 0 gives -1, which no real position matches, so the group stays
        // hidden. With 4 entries, only position 3 shows add-more.
        if (holder.adapterPosition == (this.getAdapter()?.data?.size ?: 0) - 1) {
            holder.setGone(R.id.groupAddMore, false)
        } else {
            holder.setGone(R.id.groupAddMore, true)
        }
    }

    override fun convert(helper: BaseViewHolder, data: MultiSendEntity) {
        //收件人信息
        if (data.addressInfo?.isEmpty() ?: true) {
            helper.setGone(R.id.groupMiddle, true)
                .getView<TextView>(R.id.tvAddMore).setPadding(0, 23.toIntPx, 0, 23.toIntPx)
        } else {
            data.addressInfo?.also {
                helper.setGone(R.id.groupMiddle, false)
                    .setText(R.id.tvReceiverName, it.contactName)
                    .setText(
                        R.id.tvAddressInfo,
                        "" + it.province + it.city + it.district + it.address
                    )
                    .setImageResource(
                        R.id.ivReceiveEye,
                        if (it.isOpenEye) {
                            R.mipmap.icon_express_delivery_open_eye
                        } else {
                            R.mipmap.icon_express_delivery_close_eye
                        }
                    )
                    .setText(
                        R.id.tvReceiverPhone,
                        if (it.isOpenEye)
                            it.phoneNumber
                        else
                            PhoneMasker.maskPhoneNumber(it.phoneNumber)
                    )
                    .getView<TextView>(R.id.tvAddMore).setPadding(0, 15.toIntPx, 0, 15.toIntPx)
            }
        }

        val goodsEntity = data.goodsEntity

        // When `goodsEntity` is null, the tag is set from a null value.
        helper.setText(R.id.tvTag, goodsEntity?.multiDescription)
        setErrorTip(R.id.tvReceiverError, helper, data)
        updateGroupVisibility(helper)
    }
}
