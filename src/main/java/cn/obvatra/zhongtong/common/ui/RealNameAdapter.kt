/*
 * Binds each real-name request to a recycled list row, showing its card type, mobile, name and
 * certificate number, and locking the row once the request has succeeded. Edits to the certificate
 * field flow back into the bound request through a per-row text watcher that is replaced on every
 * bind.
 */
package cn.obvatra.zhongtong.common.ui

import android.text.TextWatcher
import android.widget.TextView

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.config.realname.constant.CardTypeProvider
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RealNameAdapter : BaseQuickAdapter<CreateRealNameReq, BaseViewHolder>(R.layout.item_real_name_list) {

    override fun convert(holder: BaseViewHolder, item: CreateRealNameReq) {
        // The watcher from the previous bind is removed first, and the new one is added only after
        // the text is set below.
        val etRealCardId = holder.getView<TextView>(R.id.etRealCardId)
        (etRealCardId.getTag(R.id.etRealCardId) as? TextWatcher)?.let { etRealCardId.removeTextChangedListener(it) }
        // The certificate type is one-based: type 1 shows the provider's first entry, so a type of
        // 0 or above the list size fails on the index.
        holder.setText(R.id.tvRealCardType, CardTypeProvider.data[item.certificateType - 1])
        holder.setText(R.id.tvName, item.mobile)
        holder.setText(R.id.etRealName, item.realName)
        holder.setText(R.id.btnRealName, if (item.isSuccess) "已实名" else "确认实名")
        // A succeeded request gets a disabled button and locked inputs, so its row can no longer
        // be changed.
        holder.setEnabled(R.id.btnRealName, !item.isSuccess)
        holder.setEnabled(R.id.tvRealCardType, !item.isSuccess)
        holder.setEnabled(R.id.etRealCardId, !item.isSuccess)
        if (item.isSuccess) {
            holder.setText(R.id.etRealCardId, item.certificateNumber)
        } else {
            holder.setText(R.id.etRealCardId,item.certificateNumber)
        }
        // The watcher is kept in the view's tag under the field's id so the next bind of this
        // recycled row can find and remove it. Otherwise edits would also be written into an
        // earlier item.
        val watcher = CertificateNumberWatcher(item)
        etRealCardId.addTextChangedListener(watcher)
        etRealCardId.setTag(R.id.etRealCardId, watcher)
    }

}
