/*
 * Shows a list of real-name requests as editable rows, where each row writes the certificate
 * number typed into it straight back into its request object. A row whose request is already
 * verified is locked, and its button shows the done label. The TextWatcher kept in the field's tag
 * links each view to the item it is bound to now.
 */
package cn.obvatra.zhongtong.common.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.IdTypeConstants
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RealNameAdapter : BaseQuickAdapter<CreateRealNameReq, BaseViewHolder>(R.layout.item_real_name_list) {
    protected override fun convert(holder: BaseViewHolder, item: CreateRealNameReq) {

        // The watcher from the previous bind is removed before a new one is added, so typing only
        // writes into the item currently bound to this holder.
        holder.getView<TextView>(R.id.etCertificateNumber)?.let { etCertificateNumber ->
            (etCertificateNumber.getTag(R.id.etCertificateNumber) as? TextWatcher)?.let {
                etCertificateNumber.removeTextChangedListener(it)
            }
            // The watcher is attached before the text is set further down, so that setText also
            // fires it and writes the item's own number back into the item.
            val watcher = CertificateNumberWatcher(item)
            etCertificateNumber.addTextChangedListener(watcher)
            // Keeping the watcher in the view's tag is what lets the next bind of a recycled
            // holder find and remove it.
            etCertificateNumber.setTag(R.id.etCertificateNumber, watcher)
        }

        // certificateType is 1-based: type 1 reads idCardTypes[0], and a type of 0 or one past the
        // array's end throws.
        holder.setText(R.id.tvCertificateType, IdTypeConstants.idCardTypes[item.certificateType - 1])
        holder.setText(R.id.etPhone, item.mobile)
        holder.setText(R.id.etName, item.realName)
        holder.setText(R.id.tvSure, if (item.isSuccess) "已实名" else "确认实名")
        // A verified item disables the button, the type picker and the number field, so its data
        // can no longer change from this row.
        holder.setEnabled(R.id.tvSure, !item.isSuccess)
        holder.setEnabled(R.id.tvCertificateType, !item.isSuccess)
        holder.setEnabled(R.id.etCertificateNumber, !item.isSuccess)
        if (!item.isSuccess) {
            holder.setText(R.id.etCertificateNumber, item.certificateNumber)
        } else {
            holder.setText(R.id.etCertificateNumber, item.certificateNumber)
        }
    }

    /**
     * Holds a reference to one request and copies the field's full text into it after each edit;
     * the other two callbacks do nothing.
     */
    internal class CertificateNumberWatcher(private val item: CreateRealNameReq) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            item.certificateNumber = s.toString()
        }

    }
}
