/*
 * A 280 dp wide dialog for a free-text remark that pre-fills the field from the event string, then
 * either sends the typed text on submit or calls the cancel listener, and dismisses itself in both
 * cases.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_remark_express_man.*
import org.jetbrains.anko.dip

class RemarkExpressManDialog : BaseDialogFragment(R.layout.dialog_remark_express_man) {

    override fun getWindowWidth(): Int = requireActivity().dip(280)
    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.let {
            val title = it.event as String
            // Only the text after the first three characters is used, so "abcdefg" pre-fills
            // "defg", and strings of three characters or fewer leave the field empty.
            if (title.length > 3) {
                val remark = title.substring(3)
                etOther.setText(remark)
                etOther.requestFocus()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        tvCancel.setOnClickListener {
            cancelListener?.onCancel()
            dismissAllowingStateLoss()
        }

        tvSubmit.setOnClickListener {
            submitListener?.onSubmit(etOther.text.toString())
            dismissAllowingStateLoss()
        }

        etOther.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Whitespace-only text counts as blank, so the clear icon stays hidden until a
                    // visible character is typed.
                    ivClear.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                }
            }
        })

        ivClear.setOnClickListener {
            // Clearing the buffer fires the watcher above, which then hides the icon.
            etOther.text.clear()
        }
    }
}
